package app.host;

import channel.HostChannel;

import androidx.lifecycle.t_2;

/**
 * Host that exposes its channel alongside the base lifecycle contract.
 */
public interface ChannelHost extends t_2 {
  HostChannel getChannel();
}
