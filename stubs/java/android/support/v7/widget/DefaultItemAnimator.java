// Stand-in for the support library's DefaultItemAnimator (not served here): the stand-in
// RecyclerView keeps it but changes its items without animation.
package android.support.v7.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
