/*
 * Pairs one SavedStateOwner with a fresh SavedStateRegistry and drives the registry through the
 * owner's Lifecycle. performAttach must run while the lifecycle reports INITIALIZED; it adds a
 * Recreator observer and passes the lifecycle to the registry. performRestore attaches first if
 * that has not yet happened, then hands the bundle to the registry unless the owner's state passes
 * its STARTED check, in which case it throws. performSave passes an output bundle to the registry,
 * and instances come from create through the Factory companion.
 */
package savedstate;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.savedstate.Recreator;
import androidx.savedstate.SavedStateRegistry;

import z4.g_2;
import z4.k_2;

public final class SavedStateRegistryController {
    public static final Factory Companion = new Factory(null);
    private final SavedStateOwner owner;
    /**
     * Set only by performAttach; it lets performRestore attach lazily.
     */
    private boolean restored;
    private final SavedStateRegistry registry;

    public /* synthetic */ SavedStateRegistryController(SavedStateOwner savedStateOwner, g_2 marker) {
        this(savedStateOwner);
    }

    public static final SavedStateRegistryController create(SavedStateOwner savedStateOwner) {
        return Companion.create(savedStateOwner);
    }

    private SavedStateRegistryController(SavedStateOwner savedStateOwner) {
        this.owner = savedStateOwner;
        this.registry = new SavedStateRegistry();
    }

    public final SavedStateRegistry getSavedStateRegistry() {
        return this.registry;
    }

    public final void performAttach() {
        Lifecycle lifecycle = this.owner.getLifecycle();
        // Any state other than INITIALIZED throws.
        if (lifecycle.b() != Lifecycle.State.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
        }
        lifecycle.a(new Recreator(this.owner));
        this.registry.e(lifecycle);
        this.restored = true;
    }

    public final void performRestore(Bundle bundle) {
        if (!this.restored) {
            performAttach();
        }
        Lifecycle lifecycle = this.owner.getLifecycle();
        if (!lifecycle.b().b(Lifecycle.State.STARTED)) {
            this.registry.f(bundle);
            return;
        }
        throw new IllegalStateException(("performRestore cannot be called when owner is " + lifecycle.b()).toString());
    }

    public final void performSave(Bundle bundle) {
        k_2.e(bundle, "outBundle");
        this.registry.g(bundle);
    }

    public static final class Factory {
        private Factory() {
        }

        public /* synthetic */ Factory(g_2 marker) {
            this();
        }

        public final SavedStateRegistryController create(SavedStateOwner savedStateOwner) {
            k_2.e(savedStateOwner, "owner");
            return new SavedStateRegistryController(savedStateOwner, null);
        }
    }
}
