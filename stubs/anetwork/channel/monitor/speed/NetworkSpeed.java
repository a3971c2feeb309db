/*
 * Stand-in for the network channel's speed classes.
 */
package anetwork.channel.monitor.speed;

public enum NetworkSpeed {
    Slow, Fast
}
