// Stand-in for the channel type a host exposes (no members are used).
package channel;

public interface HostChannel {
}
