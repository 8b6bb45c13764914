package cn.mivofen.xiuparty.model;

/**
 * A saloon entry: its message (channel, also read as message) and whether it is pinned
 * (enabled 1/0, also read as top).
 */
public class ChannelState {
	private Channel channel;
	private int enabled;

	public Channel getChannel() {
		return channel;
	}

	public Channel getMessage() {
		return channel;
	}

	public void setChannel(Channel channel) {
		this.channel = channel;
	}

	public boolean isEnabled() {
		return enabled == 1;
	}

	public boolean isTop() {
		return enabled == 1;
	}

	public void setEnabled(int enabled) {
		this.enabled = enabled;
	}
}
