/*
 * Tracks which grid rows are visible, reporting each change during a scroll and the settled range
 * when scrolling stops.
 */
package brabelix.chooseimg;

import android.widget.AbsListView;

class ChooseImageScrollListener implements AbsListView.OnScrollListener {

    final ChooseImage chooseImage;

    ChooseImageScrollListener(ChooseImage gallery) {
        chooseImage = gallery;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //滑动结束时
        if (scrollState == SCROLL_STATE_IDLE){
            // Uses the range stored by the last onScroll, because this callback gets no positions
            // of its own.
            chooseImage.onScrollIdle(chooseImage.firstVisibleItem, chooseImage.visibleItemCount);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        //滑动过程中，如果Item有变化
        if (firstVisibleItem != chooseImage.firstVisibleItem || visibleItemCount != chooseImage.visibleItemCount){
            chooseImage.onVisibleItemsChanged(firstVisibleItem, visibleItemCount);
        }

        // Stored after the comparison so the check above sees the old values; moving from first
        // item 0 to 3 fires once, and later calls still at 3 do not.
        chooseImage.firstVisibleItem = firstVisibleItem;
        chooseImage.visibleItemCount = visibleItemCount;
    }

}
