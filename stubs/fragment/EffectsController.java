// Stand-in for androidx fragment's SpecialEffectsController: records the effects that completed.
package fragment;

import java.util.ArrayList;
import java.util.List;

public class EffectsController {
    public final List<TransitionEffect> completed = new ArrayList<>();

    public void complete(TransitionEffect effect) {
        completed.add(effect);
    }
}
