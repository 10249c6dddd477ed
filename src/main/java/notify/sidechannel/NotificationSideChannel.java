/*
 * Defines a Binder interface for posting and cancelling notifications across processes, with a
 * Stub that receives calls and a Proxy that sends them. Proxy methods write their arguments into a
 * Parcel under a transaction code, and Stub.onTransact reads them back in the same order and calls
 * the matching method. Both sides must therefore keep the codes and the field order in step: 1 is
 * notify, 2 is cancel and 3 is cancelAll. asInterface returns the local object when the binder
 * lives in this process, and wraps it in a Proxy otherwise.
 */
package notify.sidechannel;

import android.app.Notification;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base interface for a remotable object through which app code can post and cancel notifications.
 */
public interface NotificationSideChannel extends IInterface {
    void cancel(String str, int id, String tag) throws RemoteException;
    void cancelAll(String str) throws RemoteException;
    void notify(String str, int id, String tag, Notification notification) throws RemoteException;

    public abstract static class NotificationSideChannelStub extends Binder
            implements NotificationSideChannel {
        /**
         * Interface token that every proxy call writes and enforceInterface checks on receipt; a
         * mismatch makes the stub reject the call.
         */
        private static final String DESCRIPTOR = "android.support.v4.app.INotificationSideChannel";

        public NotificationSideChannelStub() {
            // Registers this object as the local implementation for DESCRIPTOR, which lets
            // queryLocalInterface in asInterface find it within the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the local object when queryLocalInterface yields a
         * NotificationSideChannel. In every other case it returns a new Proxy.
         */
        public static NotificationSideChannel asInterface(IBinder IBinder) {
            if (IBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = IBinder.queryLocalInterface(DESCRIPTOR);
            return (queryLocalInterface == null || !(queryLocalInterface instanceof NotificationSideChannel)) ? new NotificationSideChannelProxy(IBinder) : (NotificationSideChannel) queryLocalInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches on the transaction code; each of codes 1 to 3 checks the interface token
         * before reading any arguments.
         */
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            switch (i) {
                case 1:
                    parcel.enforceInterface(DESCRIPTOR);
                    // Reads the arguments in the order the proxy writes them: a string, an int, a
                    // string, then an int flag. A non-zero flag means a Notification follows, and
                    // zero means null.
                    notify(parcel.readString(), parcel.readInt(), parcel.readString(), parcel.readInt() != 0 ? (Notification) Notification.CREATOR.createFromParcel(parcel) : null);
                    return true;
                case 2:
                    parcel.enforceInterface(DESCRIPTOR);
                    cancel(parcel.readString(), parcel.readInt(), parcel.readString());
                    return true;
                case 3:
                    parcel.enforceInterface(DESCRIPTOR);
                    cancelAll(parcel.readString());
                    return true;
                // This code is answered by writing the descriptor into the reply parcel without a
                // token check; unknown codes fall back to Binder's own handling.
                case 1598968902:
                    parcel2.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(i, parcel, parcel2, i2);
            }
        }

        public static class NotificationSideChannelProxy implements NotificationSideChannel {
            /**
             * Static fallback shared by all proxies, read through getDefaultImpl and used when
             * transact returns false.
             */
            public static NotificationSideChannel sDefaultImpl;
            public IBinder mRemote;

            public NotificationSideChannelProxy(IBinder IBinder) {
                this.mRemote = IBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public void cancel(String str, int i, String str2) throws RemoteException {
                // The obtained parcel is recycled in finally, even when transact throws.
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("android.support.v4.app.INotificationSideChannel");
                    obtain.writeString(str);
                    obtain.writeInt(i);
                    obtain.writeString(str2);
                    // No reply parcel is passed, so nothing is read back. The default
                    // implementation is called only when transact returns false and a default has
                    // been set.
                    if (this.mRemote.transact(2, obtain, null, 1) || NotificationSideChannelStub.getDefaultImpl() == null) {
                        return;
                    }
                    NotificationSideChannelStub.getDefaultImpl().cancel(str, i, str2);
                } finally {
                    obtain.recycle();
                }
            }

            public void cancelAll(String str) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("android.support.v4.app.INotificationSideChannel");
                    obtain.writeString(str);
                    if (this.mRemote.transact(3, obtain, null, 1) || NotificationSideChannelStub.getDefaultImpl() == null) {
                        return;
                    }
                    NotificationSideChannelStub.getDefaultImpl().cancelAll(str);
                } finally {
                    obtain.recycle();
                }
            }

            public void notify(String str, int i, String str2, Notification notification) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("android.support.v4.app.INotificationSideChannel");
                    obtain.writeString(str);
                    obtain.writeInt(i);
                    obtain.writeString(str2);
                    // Writes 1 followed by the notification, or just 0 for null, matching the flag
                    // the stub reads.
                    if (notification != null) {
                        obtain.writeInt(1);
                        notification.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    if (this.mRemote.transact(1, obtain, null, 1) || NotificationSideChannelStub.getDefaultImpl() == null) {
                        return;
                    }
                    NotificationSideChannelStub.getDefaultImpl().notify(str, i, str2, notification);
                } finally {
                    obtain.recycle();
                }
            }
        }

        public static NotificationSideChannel getDefaultImpl() {
            return NotificationSideChannelProxy.sDefaultImpl;
        }
    }
}
