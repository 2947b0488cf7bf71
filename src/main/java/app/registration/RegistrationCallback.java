package app.registration;

import ab.a_2;

/**
 * Receives registration status events and reset notices.
 */
public interface RegistrationCallback {
    /**
     * @return whether the event was handled
     */
    boolean onRegistrationStatus(a_2 event);

    /**
     * May be left empty by implementations that keep no state to clear.
     */
    void onReset();
}
