package com.app.android.database.dao

import androidx.room.RoomDatabase

// Data areas that IvooDatabase hands out but that no screen reads or writes yet.

interface OrderDao

interface ProductDao

interface AddressDao

interface CouponDao

interface WishlistDao

interface PaymentDao

class OrderDao_Impl(private val database: RoomDatabase) : OrderDao

class ProductDao_Impl(private val database: RoomDatabase) : ProductDao

class AddressDao_Impl(private val database: RoomDatabase) : AddressDao

class CouponDao_Impl(private val database: RoomDatabase) : CouponDao

class WishlistDao_Impl(private val database: RoomDatabase) : WishlistDao

class PaymentDao_Impl(private val database: RoomDatabase) : PaymentDao
