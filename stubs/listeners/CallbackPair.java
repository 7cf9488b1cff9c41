// Stand-in for an outside interface with two no-argument callbacks: only implemented (app.utils.ContactsQueries,
// as no-ops), never called.
package listeners;

public interface CallbackPair {
    void onFirst();

    void onSecond();
}
