package linked;

/** A node of the throwaway walk in ViewClickHandler; both links stay null until set. */
public class Game {
    public int value;
    public Game in_use;
    public Game game;

    public Game(int value) {
        this.value = value;
    }
}
