// Stand-in for the transform datastore's DataMigrationInitializer.runMigrations hands to updateData: runs each
// due migration and collects its clean-up.
package datastore

import androidx.datastore.core.DataMigration
import kotlin.coroutines.Continuation

@Suppress("UNUSED_PARAMETER")
class MigrationTransform(val items: List<Any?>, val cleanUps: MutableList<suspend () -> Unit>, completion: Continuation<*>?) {

    suspend operator fun invoke(data: Any?): Any? {
        var current = data
        for (item in items) {
            val migration = item as DataMigration
            if (migration.shouldMigrate(current)) {
                cleanUps.add { migration.cleanUp() }
                current = migration.migrate(current)
            }
        }
        return current
    }
}
