/*
 * Declares the app's Room database as an abstract type that exposes eight data access objects, one
 * each for cart, orders, products, user, addresses, coupons, wishlist and payments. A concrete
 * subclass decides how each instance is built and cached.
 */
package com.lorleno.android.database;

import androidx.room.RoomDatabase;

import com.app.android.database.dao.AddressDao;
import com.app.android.database.dao.CartDao;
import com.app.android.database.dao.CouponDao;
import com.app.android.database.dao.OrderDao;
import com.app.android.database.dao.PaymentDao;
import com.app.android.database.dao.ProductDao;
import com.app.android.database.dao.UserDao;
import com.app.android.database.dao.WishlistDao;

public abstract class IvooDatabase extends RoomDatabase {
    public abstract CartDao cartDao();

    public abstract OrderDao orderDao();

    public abstract ProductDao productDao();

    public abstract UserDao userDao();

    public abstract AddressDao addressDao();

    public abstract CouponDao couponDao();

    public abstract WishlistDao wishlistDao();

    public abstract PaymentDao paymentDao();
}
