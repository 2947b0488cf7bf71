package nodes;

/** A singly linked node; next stays null until set. */
public class ListNode {
    public int value;
    public ListNode next;

    public ListNode(int value) {
        this.value = value;
    }
}
