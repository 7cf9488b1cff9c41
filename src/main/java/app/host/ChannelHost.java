/*
 * Lifecycle owner that also exposes a HostChannel through getChannel.
 */
package app.host;

import channel.HostChannel;

import androidx.lifecycle.LifecycleOwner;

public interface ChannelHost extends LifecycleOwner {
  HostChannel getChannel();
}
