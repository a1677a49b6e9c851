// Stand-in for the AndroidTagView library's TagView (co.lujun.androidtagview: the real library is
// not served by the registry). Only the click listener interface the adapters implement.
package co.lujun.androidtagview;

public class TagView {

    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        void onSelectedTagDrag(int position, String text);

        void onTagCrossClick(int position);
    }
}
