package com.selsaren.alvanex.room

import androidx.room.RoomDatabase
import app.data.contract.InfoCallback
import app.data.contract.InfoHolder

/**
 * Room generates this class. historyDao() is cleared by MyBroadcastReceiver's delete action.
 */
abstract class RoomDb : RoomDatabase() {
    abstract fun alvanexDao(): InfoHolder
    abstract fun historyDao(): InfoCallback
}
