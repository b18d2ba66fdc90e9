package com.selsaren.alvanex.room

import androidx.room.RoomDatabase
import app.data.contract.DeliveryInfoDao
import app.data.contract.PartnerInfoDao

/**
 * RoomDb_Impl implements it, as Room would generate it. partnerInfoDao() is cleared by
 * MyBroadcastReceiver's delete action.
 */
abstract class RoomDb : RoomDatabase() {
    abstract fun deliveryInfoDao(): DeliveryInfoDao
    abstract fun partnerInfoDao(): PartnerInfoDao
}
