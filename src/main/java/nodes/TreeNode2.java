package nodes;

/** A binary tree node; children stay null until set. */
public class TreeNode2 {
    public int value;
    public TreeNode2 left;
    public TreeNode2 right;
}
