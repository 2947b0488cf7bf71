package nodes;

/** A linked node with an extra random pointer; both stay null until set. */
public class LinkNode {
    public int value;
    public LinkNode next;
    public LinkNode random;

    public LinkNode(int value) {
        this.value = value;
    }
}
