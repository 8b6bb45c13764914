package cn.mivofen.xiuparty.widget.image;

/**
 * A queued image job that ItemQueueImpl runs once its list position is in view.
 */
public interface DragItem {

	int getPosition();

	void execute();
}
