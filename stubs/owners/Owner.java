// Stand-in for an androidx owner whose observer registry a listener joins.
package owners;

import registry.Registry;

public class Owner {
    public final Registry registry;

    public Owner(Registry registry) {
        this.registry = registry;
    }
}
