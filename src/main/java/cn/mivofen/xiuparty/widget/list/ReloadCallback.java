/*
 * LoadCallback that responds to any completed load by asking the same list view for another load;
 * the response itself is ignored.
 */
package cn.mivofen.xiuparty.widget.list;

class ReloadCallback implements JAsyncDragListView.LoadCallback{

    final JAsyncDragListView listView;
    ReloadCallback(JAsyncDragListView listView){
        this.listView = listView;
    }

    @Override
    public void onLoaded(Object response) {
        listView.requestLoad();
    }
}
