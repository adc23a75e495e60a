/*
 * Same adapter as FragmentWrapper, but over an androidx Fragment. The stub dispatch shared by both
 * calls its getters, setters and intent starts, and each one calls the held fragment directly.
 * Parent and target come back as new SupportFragmentWrapper instances, so wrapped fragments stay
 * androidx ones. The activity, resources and view are returned inside ObjectWrapper. Unlike
 * FragmentWrapper, the class carries no NewApi lint suppression.
 */
package com.google.android.gms.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import support.Checks;
import support.IFragmentWrapper;
import support.IObjectWrapper;

public final class SupportFragmentWrapper extends IFragmentWrapper$Stub {
    /**
     * The androidx fragment every call goes to; final, so one wrapper always serves the same
     * fragment.
     */
    public final Fragment a;

    public SupportFragmentWrapper(Fragment fragment) {
        this.a = fragment;
    }

    @Override
    public final ObjectWrapper zzg() {
        // No null check here: with no activity attached the result is still an ObjectWrapper, one
        // holding null, and zzh and zzi follow the same pattern.
        return new ObjectWrapper(this.a.getActivity());
    }

    @Override
    public final Bundle zzd() {
        return this.a.getArguments();
    }

    @Override
    public final int zzb() {
        return this.a.getId();
    }

    @Override
    public final IFragmentWrapper zze() {
        Fragment parentFragment = this.a.getParentFragment();
        // A missing parent gives null instead of a wrapper; with a parent, each call makes a fresh
        // SupportFragmentWrapper.
        return parentFragment != null ? new SupportFragmentWrapper(parentFragment) : null;
    }

    @Override
    public final ObjectWrapper zzh() {
        return new ObjectWrapper(this.a.getResources());
    }

    @Override
    public final boolean zzs() {
        return this.a.getRetainInstance();
    }

    @Override
    public final String zzj() {
        return this.a.getTag();
    }

    @Override
    public final IFragmentWrapper zzf() {
        Fragment targetFragment = this.a.getTargetFragment();
        // Same rule for the target fragment: null when there is none, otherwise a new wrapper on
        // each call.
        return targetFragment != null ? new SupportFragmentWrapper(targetFragment) : null;
    }

    @Override
    public final int zzc() {
        return this.a.getTargetRequestCode();
    }

    @Override
    public final boolean zzt() {
        return this.a.getUserVisibleHint();
    }

    @Override
    public final ObjectWrapper zzi() {
        return new ObjectWrapper(this.a.getView());
    }

    @Override
    public final boolean zzu() {
        return this.a.isAdded();
    }

    @Override
    public final boolean zzv() {
        return this.a.isDetached();
    }

    @Override
    public final boolean zzw() {
        return this.a.isHidden();
    }

    @Override
    public final boolean zzx() {
        return this.a.isInLayout();
    }

    @Override
    public final boolean zzy() {
        return this.a.isRemoving();
    }

    @Override
    public final boolean zzz() {
        return this.a.isResumed();
    }

    @Override
    public final boolean zzA() {
        return this.a.isVisible();
    }

    @Override
    public final void zzk(IObjectWrapper objectWrapper) {
        // The wrapped object must be a View or the cast throws ClassCastException. The null check
        // then runs before the view is registered for a context menu.
        View view = (View) ObjectWrapper.l(objectWrapper);
        Checks.checkNotNull(view);
        this.a.registerForContextMenu(view);
    }

    @Override
    public final void zzl(boolean hasMenu) {
        this.a.setHasOptionsMenu(hasMenu);
    }

    @Override
    public final void b(boolean menuVisible) {
        this.a.setMenuVisibility(menuVisible);
    }

    @Override
    public final void zzn(boolean retain) {
        this.a.setRetainInstance(retain);
    }

    @Override
    public final void zzo(boolean visibleToUser) {
        this.a.setUserVisibleHint(visibleToUser);
    }

    @Override
    public final void d(Intent intent) {
        this.a.startActivity(intent);
    }

    @Override
    public final void e(Intent intent, int i) {
        // The request code goes to the fragment unchanged, and its result is delivered through the
        // fragment's own result callback.
        this.a.startActivityForResult(intent, i);
    }

    @Override
    public final void zzr(IObjectWrapper objectWrapper) {
        // Uses the same unwrap, cast and null check as zzk before the view is unregistered.
        View view = (View) ObjectWrapper.l(objectWrapper);
        Checks.checkNotNull(view);
        this.a.unregisterForContextMenu(view);
    }
}
