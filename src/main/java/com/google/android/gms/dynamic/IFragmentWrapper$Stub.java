/*
 * Turns incoming binder transactions into calls on the IFragmentWrapper methods that
 * FragmentWrapper and SupportFragmentWrapper implement. zza picks a method by transaction code,
 * reads any arguments from the request parcel, runs the method, then writes the no-exception
 * marker and any result to the reply parcel. Handled codes return true and every other code
 * returns false. The two subclasses share this dispatch, so the code numbers and the argument
 * order fixed here apply to both.
 */
package com.google.android.gms.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;

import support.IFragmentWrapper;
import support.IObjectWrapper;

import com.google.android.gms.internal.common.zzc;

public abstract class IFragmentWrapper$Stub extends com.google.android.gms.internal.common.zzb implements IFragmentWrapper {
    public IFragmentWrapper$Stub() {
        // The descriptor string names the IFragmentWrapper interface to the superclass.
        super("com.google.android.gms.dynamic.IFragmentWrapper");
    }

    // Dispatches an incoming binder transaction by its code; booleans are written as ints.
    @Override
    public final boolean zza(int i, Parcel parcel, Parcel parcel2, int i2) {
        // Declared before the switch so that several cases can reuse them; each case assigns
        // before any read.
        ObjectWrapper objectWrapper = null;
        IFragmentWrapper iFragmentWrapper = null;
        int flag;
        int ignored;
        switch (i) {
            case 2:
                // Getter cases run the method first and write the marker second. So an exception
                // thrown by the fragment leaves the reply without a marker, and a parcel is read
                // back in the order it was written: marker, then value.
                objectWrapper = zzg();
                parcel2.writeNoException();
                zzc.zze(parcel2, objectWrapper);
                return true;
            case 3:
                Bundle arguments = zzd();
                parcel2.writeNoException();
                zzc.zzd(parcel2, arguments);
                return true;
            case 4:
                int id = zzb();
                parcel2.writeNoException();
                parcel2.writeInt(id);
                return true;
            case 5:
                // zze gives null for a fragment without a parent, and that null goes to zzc.zze as
                // is, the same as case 9 does for a missing target.
                iFragmentWrapper = zze();
                parcel2.writeNoException();
                zzc.zze(parcel2, iFragmentWrapper);
                return true;
            case 6:
                objectWrapper = zzh();
                parcel2.writeNoException();
                zzc.zze(parcel2, objectWrapper);
                return true;
            case 7:
                // Example: a retained fragment makes zzs true, so the reply holds the marker
                // followed by the int 1; a fragment that is not retained gives 0.
                flag = zzs() ? 1 : 0;
                parcel2.writeNoException();
                ignored = zzc.zza;
                parcel2.writeInt(flag);
                return true;
            case 8:
                // The tag may be null if the fragment was added without one, and writeString
                // accepts null.
                String tag = zzj();
                parcel2.writeNoException();
                parcel2.writeString(tag);
                return true;
            case 9:
                iFragmentWrapper = zzf();
                parcel2.writeNoException();
                zzc.zze(parcel2, iFragmentWrapper);
                return true;
            case 10:
                // A fragment with no target still answers here; the code returns whatever
                // getTargetRequestCode gives and does not check it.
                int targetRequestCode = zzc();
                parcel2.writeNoException();
                parcel2.writeInt(targetRequestCode);
                return true;
            case 11:
                flag = zzt() ? 1 : 0;
                parcel2.writeNoException();
                ignored = zzc.zza;
                parcel2.writeInt(flag);
                return true;
            case 12:
                objectWrapper = zzi();
                parcel2.writeNoException();
                zzc.zze(parcel2, objectWrapper);
                return true;
            case 13:
                flag = zzu() ? 1 : 0;
                parcel2.writeNoException();
                ignored = zzc.zza;
                parcel2.writeInt(flag);
                return true;
            case 14:
                flag = zzv() ? 1 : 0;
                parcel2.writeNoException();
                ignored = zzc.zza;
                parcel2.writeInt(flag);
                return true;
            case 15:
                flag = zzw() ? 1 : 0;
                parcel2.writeNoException();
                ignored = zzc.zza;
                parcel2.writeInt(flag);
                return true;
            case 16:
                flag = zzx() ? 1 : 0;
                parcel2.writeNoException();
                ignored = zzc.zza;
                parcel2.writeInt(flag);
                return true;
            case 17:
                flag = zzy() ? 1 : 0;
                parcel2.writeNoException();
                ignored = zzc.zza;
                parcel2.writeInt(flag);
                return true;
            case 18:
                flag = zzz() ? 1 : 0;
                parcel2.writeNoException();
                ignored = zzc.zza;
                parcel2.writeInt(flag);
                return true;
            case 19:
                flag = zzA() ? 1 : 0;
                parcel2.writeNoException();
                ignored = zzc.zza;
                parcel2.writeInt(flag);
                return true;
            case 20:
                // IObjectWrapper$Stub.k turns the received binder into a local IObjectWrapper or a
                // new zzb around it; a null binder becomes null before zzk runs.
                IObjectWrapper registerTarget = IObjectWrapper$Stub.k(parcel.readStrongBinder());
                // Setter cases read every argument, then pass the request parcel to zzc.zzb, and
                // only then call the method, whose reply is just the marker once it returns.
                zzc.zzb(parcel);
                zzk(registerTarget);
                parcel2.writeNoException();
                return true;
            case 21:
                // The flag is read with zzc.zzf, the reading side of the int form used for
                // replies.
                boolean hasMenu = zzc.zzf(parcel);
                zzc.zzb(parcel);
                zzl(hasMenu);
                parcel2.writeNoException();
                return true;
            case 22:
                boolean menuVisible = zzc.zzf(parcel);
                zzc.zzb(parcel);
                b(menuVisible);
                parcel2.writeNoException();
                return true;
            case 23:
                boolean retain = zzc.zzf(parcel);
                zzc.zzb(parcel);
                zzn(retain);
                parcel2.writeNoException();
                return true;
            case 24:
                boolean visibleToUser = zzc.zzf(parcel);
                zzc.zzb(parcel);
                zzo(visibleToUser);
                parcel2.writeNoException();
                return true;
            case 25:
                // zzc.zza reads the Intent through Intent.CREATOR and the result is cast, so the
                // request must carry an Intent at this point.
                Intent intent = (Intent) zzc.zza(parcel, Intent.CREATOR);
                zzc.zzb(parcel);
                d(intent);
                parcel2.writeNoException();
                return true;
            case 26:
                Intent resultIntent = (Intent) zzc.zza(parcel, Intent.CREATOR);
                // The request code comes after the Intent in the parcel, so it must be read
                // second; reading it first would misparse both values.
                int requestCode = parcel.readInt();
                zzc.zzb(parcel);
                e(resultIntent, requestCode);
                parcel2.writeNoException();
                return true;
            case 27:
                // Mirrors case 20: the same conversion and parcel step, but the view is then
                // unregistered.
                IObjectWrapper unregisterTarget = IObjectWrapper$Stub.k(parcel.readStrongBinder());
                zzc.zzb(parcel);
                zzr(unregisterTarget);
                parcel2.writeNoException();
                return true;
            default:
                // No case exists for 1 or for codes above 27, so these return false and this
                // method writes nothing to parcel2.
                return false;
        }
    }
}
