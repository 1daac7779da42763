/*
 * Implements the abstract database. Each of the eight accessors creates its data access object on
 * first use and caches it in a volatile field, and createOpenHelper describes the schema that Room
 * builds in the file. When the file opens, onOpen connects the invalidation tracker to it, so
 * writes to cart_item or user notify observers. clearAllTables empties both tables in one
 * transaction, away from the main thread.
 */
package com.lorleno.android.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.app.android.database.dao.AddressDao;
import com.app.android.database.dao.AddressDao_Impl;
import com.app.android.database.dao.CartDao;
import com.app.android.database.dao.CartDao_Impl;
import com.app.android.database.dao.CouponDao;
import com.app.android.database.dao.CouponDao_Impl;
import com.app.android.database.dao.OrderDao;
import com.app.android.database.dao.OrderDao_Impl;
import com.app.android.database.dao.PaymentDao;
import com.app.android.database.dao.PaymentDao_Impl;
import com.app.android.database.dao.ProductDao;
import com.app.android.database.dao.ProductDao_Impl;
import com.app.android.database.dao.UserDao;
import com.app.android.database.dao.UserDao_Impl;
import com.app.android.database.dao.WishlistDao;
import com.app.android.database.dao.WishlistDao_Impl;

public final class IvooDatabase_Impl extends IvooDatabase {
    /**
     * Cached data access objects, null until their accessor first runs. They are volatile so that
     * a thread which sees a non-null value also sees the fully built object.
     */
    public volatile ProductDao _productDao;
    public volatile OrderDao _orderDao;
    public volatile CouponDao _couponDao;
    public volatile PaymentDao _paymentDao;
    public volatile CartDao _cartDao;
    public volatile AddressDao _addressDao;
    public volatile WishlistDao _wishlistDao;
    public volatile UserDao _userDao;

    @Override
    public CartDao cartDao() {
        CartDao cartDao;
        // The fast path skips the lock once the object exists. The second check inside the lock
        // stops two racing threads from each building one, so at most one instance exists per
        // database. The other seven accessors follow the same pattern and lock the same monitor.
        if (this._cartDao != null) {
            return this._cartDao;
        }
        synchronized (this) {
            if (this._cartDao == null) {
                this._cartDao = new CartDao_Impl(this);
            }
            cartDao = this._cartDao;
        }
        return cartDao;
    }

    @Override
    public OrderDao orderDao() {
        OrderDao orderDao;
        if (this._orderDao != null) {
            return this._orderDao;
        }
        synchronized (this) {
            if (this._orderDao == null) {
                this._orderDao = new OrderDao_Impl(this);
            }
            orderDao = this._orderDao;
        }
        return orderDao;
    }

    @Override
    public ProductDao productDao() {
        ProductDao productDao;
        if (this._productDao != null) {
            return this._productDao;
        }
        synchronized (this) {
            if (this._productDao == null) {
                this._productDao = new ProductDao_Impl(this);
            }
            productDao = this._productDao;
        }
        return productDao;
    }

    @Override
    public UserDao userDao() {
        UserDao userDao;
        if (this._userDao != null) {
            return this._userDao;
        }
        synchronized (this) {
            if (this._userDao == null) {
                this._userDao = new UserDao_Impl(this);
            }
            userDao = this._userDao;
        }
        return userDao;
    }

    @Override
    public AddressDao addressDao() {
        AddressDao addressDao;
        if (this._addressDao != null) {
            return this._addressDao;
        }
        synchronized (this) {
            if (this._addressDao == null) {
                this._addressDao = new AddressDao_Impl(this);
            }
            addressDao = this._addressDao;
        }
        return addressDao;
    }

    @Override
    public CouponDao couponDao() {
        CouponDao couponDao;
        if (this._couponDao != null) {
            return this._couponDao;
        }
        synchronized (this) {
            if (this._couponDao == null) {
                this._couponDao = new CouponDao_Impl(this);
            }
            couponDao = this._couponDao;
        }
        return couponDao;
    }

    @Override
    public WishlistDao wishlistDao() {
        WishlistDao wishlistDao;
        if (this._wishlistDao != null) {
            return this._wishlistDao;
        }
        synchronized (this) {
            if (this._wishlistDao == null) {
                this._wishlistDao = new WishlistDao_Impl(this);
            }
            wishlistDao = this._wishlistDao;
        }
        return wishlistDao;
    }

    @Override
    public PaymentDao paymentDao() {
        PaymentDao paymentDao;
        if (this._paymentDao != null) {
            return this._paymentDao;
        }
        synchronized (this) {
            if (this._paymentDao == null) {
                this._paymentDao = new PaymentDao_Impl(this);
            }
            paymentDao = this._paymentDao;
        }
        return paymentDao;
    }

    /** Opens the database file through Room's helper, creating the two stored tables. */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 1. Room compares this with the version recorded in the file to decide
        // whether to create, open or migrate it.
        RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(1) {
            @Override
            protected void createAllTables(SupportSQLiteDatabase db) {
                // With AUTOINCREMENT, SQLite never reuses a cart_item id, even after
                // clearAllTables: if rows 1 to 3 are deleted, the next insert gets 4.
                db.execSQL("CREATE TABLE IF NOT EXISTS `cart_item` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `productId` TEXT NOT NULL, `count` INTEGER NOT NULL)");
                // Here id has no AUTOINCREMENT, and shippingMethodId is the only column that may
                // be null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`id` INTEGER PRIMARY KEY NOT NULL, `name` TEXT NOT NULL, `lastName` TEXT NOT NULL, `phone` TEXT NOT NULL, `address` TEXT NOT NULL, `postalCode` TEXT NOT NULL, `shippingMethodId` INTEGER, `shippingMethodName` TEXT NOT NULL, `email` TEXT NOT NULL)");
            }

            @Override
            protected void dropAllTables(SupportSQLiteDatabase db) {
                // IF EXISTS lets this run even when a table is already gone.
                db.execSQL("DROP TABLE IF EXISTS `cart_item`");
                db.execSQL("DROP TABLE IF EXISTS `user`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            protected void onOpen(SupportSQLiteDatabase db) {
                // Lets the invalidation tracker set itself up on this connection; without it,
                // observers of cart_item and user would not be told of changes.
                internalInitInvalidationTracker(db);
            }
        };
        // The helper is bound to the configured file name. RoomOpenHelper wraps the delegate and
        // receives the two identity strings, which it checks against those recorded in the file.
        SupportSQLiteOpenHelper.Configuration helperConfiguration = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(new RoomOpenHelper(configuration, delegate, "ivoo-1", "ivoo-1"))
                .build();
        // The configured factory builds the concrete helper; the file is opened only when a
        // readable or writable database is first requested.
        return configuration.sqliteOpenHelperFactory.create(helperConfiguration);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Lists the tables whose writes are tracked, which are the same two created above.
        return new InvalidationTracker(this, "cart_item", "user");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, unless the configuration allows main-thread
        // queries.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes run in one transaction, so either both tables are emptied or neither
            // is.
            super.beginTransaction();
            db.execSQL("DELETE FROM `cart_item`");
            db.execSQL("DELETE FROM `user`");
            super.setTransactionSuccessful();
        } finally {
            // Runs even when a delete throws; if setTransactionSuccessful was not reached, ending
            // the transaction rolls it back.
            super.endTransaction();
        }
    }
}
