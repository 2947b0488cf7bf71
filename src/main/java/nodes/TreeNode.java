package nodes;

/** A binary tree node; children stay null until set. */
public class TreeNode {
    public int value;
    public TreeNode left;
    public TreeNode right;
}
