/*
 * List-view counterpart of the grid callback. A finished load for a row inside the list's last
 * recorded visible range sets the ImageView's drawable and informs the optional ImageCallback.
 * Results for rows outside that range are ignored.
 */
package cn.mivofen.xiuparty.widget.list;

import android.widget.ImageView;

import cn.mivofen.xiuparty.widget.image.ImageCallback;
import cn.mivofen.xiuparty.widget.image.ImageLoadListener;
import cn.mivofen.xiuparty.widget.image.ImageLoader;
import cn.mivofen.xiuparty.widget.image.ImageResult;

class ImageSetCallback implements ImageLoadListener
{
    private final ImageView imageView;
    private final ImageCallback options;
	final JAsyncDragListView listView;
    ImageSetCallback(JAsyncDragListView listView,ImageView imageView,ImageCallback options){
		this.listView = listView;
        this.imageView = imageView;
        this.options = options;
    }
	
    @Override
    public void onImageLoaded(int position,ImageResult draw)
    {
        // results for rows scrolled out of view are discarded
        if(position >= listView.lastFirstVisible && position <= listView.lastFirstVisible+listView.lastVisibleCount)
        {
            // Inclusive window: lastFirstVisible 4 with lastVisibleCount 6 admits positions 4 to
            // 10.
            if(draw != null)
            {
                try{
                    imageView.setImageDrawable(draw.getDrawable());
                    if ( options != null )
                    {
                        options.onImageReady(draw.getPosition() ,draw.getUrl(), draw.getRatio() );
                    }
                }catch ( Exception e )
                {
                }
            }
            else
            {
                // A null result for a visible row cancels whatever load ImageLoader still holds
                // for this view.
                ImageLoader.getInstance().cancel(imageView);
            }
        }
    }
}
