/*
 * Receives a finished image load for one grid cell and binds its drawable to the cell's ImageView
 * only if the position still lies in the grid's last recorded visible range. It then forwards the
 * result's position, URL and ratio to the optional ImageCallback.
 */
package cn.mivofen.xiuparty.widget.list;

import android.widget.ImageView;

import cn.mivofen.xiuparty.log.XiuLog;
import cn.mivofen.xiuparty.widget.image.ImageCallback;
import cn.mivofen.xiuparty.widget.image.ImageLoadListener;
import cn.mivofen.xiuparty.widget.image.ImageResult;

class ImageGridCallback implements ImageLoadListener
{
    private final ImageView imageView;
    private final ImageCallback options;
	final JAsyncGridView gridView;
    ImageGridCallback(JAsyncGridView gridView,ImageView imageView,ImageCallback options){
		this.gridView = gridView;
        this.imageView = imageView;
        this.options = options;
    }
	
    @Override
    public void onImageLoaded(int position,ImageResult draw)
    {
        if(draw == null)
        	return;
        
        // results for cells scrolled out of view are discarded
        if(position >= gridView.lastFirstVisible && position <= gridView.lastFirstVisible+gridView.lastVisibleCount)
        {
            // Reached only for positions in an inclusive window: lastFirstVisible 10 with
            // lastVisibleCount 5 admits 10 to 15. Exceptions from binding or from the callback are
            // swallowed.
            try{
                XiuLog.logError("imgView.setImageDrawable(draw.getDrawable());");
                imageView.setImageDrawable(draw.getDrawable());
                if ( options != null )
                {
                    options.onImageReady(draw.getPosition() ,draw.getUrl(), draw.getRatio() );
                }
            }catch ( Exception e )
            {
            }
        }
    }
}
