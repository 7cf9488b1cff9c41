// Stand-in for an outside interface under an obfuscated name: only implemented (app.utils.ContactsQueries), never called.
package I;

public interface P {
    void b();

    void c();
}
