// Stand-in for a Flutter platform-layer object that a posted task switches off (setFlag(false)); the effect
// is supplied by its implementor.
package platform;

public interface FlagSetter {
    void setFlag(boolean value);
}
