/*
 * Records the event's id string into a shared result object the first time an UNREGISTERED,
 * REGISTERED or REGISTER_ERROR status arrives. It returns whether the event carried one of those
 * three statuses.
 */
package app.registration;

import ab.a_2;
import ab.c_2;
import g9.g_2;
import g9.o_2;

public final class RegistrationHandler implements RegistrationCallback {
    public final g_2<String> resultHolder;

    public RegistrationHandler(g_2<String> resultHolder) {
        this.resultHolder = resultHolder;
    }

    @Override
    public void onReset() {
    }

    @Override
    public boolean onRegistrationStatus(a_2 event) {
        boolean handled = false;

        // Any of the three statuses counts; every other status returns false and leaves the result
        // untouched.
        handled |= event.f() == c_2.a_2.UNREGISTERED;
        handled |= event.f() == c_2.a_2.REGISTERED;
        handled |= event.f() == c_2.a_2.REGISTER_ERROR;

        if (handled) {
            String id = event.b;
            o_2 result = resultHolder.a;
            // the result is only set once; later events leave it as it is
            synchronized (result.a) {
                if (result.c) {
                    return true;
                }
                result.c = true;
                result.d = id;
            }
            // Called outside the lock, and only by the call that set c to true, so a repeated
            // status never reaches this call through this method.
            result.b.d(result);
        }

        return handled;
    }
}
