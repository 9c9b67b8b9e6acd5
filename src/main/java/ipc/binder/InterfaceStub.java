/*
 * Base for service-side binder stubs: it registers itself under its descriptor and routes
 * transactions to handleTransaction, which subclasses override.
 */
package ipc.binder;

public class InterfaceStub extends android.os.Binder implements android.os.IInterface {

	protected InterfaceStub(String descriptor) {
		this.attachInterface(this, descriptor);
	}
	
	@Override
	public final android.os.IBinder asBinder() {
		return this;
	}

	protected boolean handleTransaction(int code, android.os.Parcel data, android.os.Parcel reply, int flags) {
		return false; // not handled
	}

	@Override
	public final boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
		// Codes up to LAST_CALL_TRANSACTION are user calls and must carry the token; higher codes
		// reach handleTransaction only if Binder itself does not handle them.
		if (code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
			data.enforceInterface(getInterfaceDescriptor());
		} else if (super.onTransact(code, data, reply, flags))
			return true;

		return handleTransaction(code, data, reply, flags);
	}
}
