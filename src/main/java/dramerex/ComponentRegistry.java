/*
 * Holder with one public mutable field per binding. All fields start null and nothing in this
 * class assigns them. Several fields share a type (five ProviderBinding, four InstanceBinding,
 * three FactoryBinding, two SingletonBinding, two lm2), so only the field name tells them apart.
 */
package dramerex;

import app.core.lm2;

public final class ComponentRegistry {
    public ScopedBinding scopedBinding;
    public lm2 firstHandle;
    public ProviderBinding firstProvider;
    public ProviderBinding secondProvider;
    public ProviderBinding thirdProvider;
    public LazyBinding lazyBinding;
    public MultiBinding multiBinding;
    public ProviderBinding fourthProvider;
    public InstanceBinding firstInstance;
    public InstanceBinding secondInstance;
    public FactoryBinding firstFactory;
    public SetBinding setBinding;
    public ProviderBinding fifthProvider;
    public MapBinding mapBinding;
    public OptionalBinding optionalBinding;
    public InstanceBinding thirdInstance;
    public FactoryBinding secondFactory;
    public InstanceBinding fourthInstance;
    public SingletonBinding firstSingleton;
    public DelegateBinding delegateBinding;
    public lm2 secondHandle;
    public FactoryBinding thirdFactory;
    public KeyedBinding keyedBinding;
    public SingletonBinding secondSingleton;
    public BoundInstance boundInstance;
}
