/*
 * Base for client binder proxies. A subclass gets a parcel from newRequestParcel, which already
 * holds the interface token, writes its arguments, and passes it with a code to transactAndRead.
 * That method recycles the request and returns the reply, which the caller reads and recycles.
 */
package ipc.binder;

/**
 * Client-side proxy that writes a request parcel and returns the reply from the remote binder.
 */
public class InterfaceProxy implements android.os.IInterface {

    private final android.os.IBinder remote;
    private final String descriptor;

    protected InterfaceProxy(android.os.IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public final android.os.IBinder asBinder() {
        return remote;
    }

    protected final android.os.Parcel transactAndRead(int code, android.os.Parcel data) throws android.os.RemoteException {
        android.os.Parcel reply = android.os.Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            // A remote exception written into the reply is rethrown here, so a failed call is
            // never returned as a result.
            reply.readException();
        } catch (RuntimeException | android.os.RemoteException e) {
            // On failure the reply is recycled here, because it never reaches the caller.
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        return reply;
    }

    protected final android.os.Parcel newRequestParcel() {
        android.os.Parcel data = android.os.Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }
}
