// Stand-in for datastore's migration transform (renamed): runs each due migration and collects its clean-up.
package O

import kotlin.coroutines.Continuation

@Suppress("UNUSED_PARAMETER")
class g_2(val items: List<Any?>, val cleanUps: MutableList<suspend () -> Unit>, completion: Continuation<*>?) {

    interface Migration {
        suspend fun shouldMigrate(data: Any?): Boolean
        suspend fun migrate(data: Any?): Any?
        suspend fun cleanUp()
    }

    suspend operator fun invoke(data: Any?): Any? {
        var current = data
        for (item in items) {
            val migration = item as Migration
            if (migration.shouldMigrate(current)) {
                cleanUps.add { migration.cleanUp() }
                current = migration.migrate(current)
            }
        }
        return current
    }
}
