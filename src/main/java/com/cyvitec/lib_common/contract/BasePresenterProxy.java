/*
 * Wraps presenters in dynamic proxies that collect each live Disposable a presenter method returns
 * under the presenter's class name, then release them when dropView goes through the proxy or when
 * disposable is called with that class. Every proxy shares the single instance and its map, and
 * only calls made through a proxy from getPresenter are tracked.
 */
package com.cyvitec.lib_common.contract;

import com.orhanobut.logger.Logger;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * description:
 * presenter 动态代理：记录方法调用，dropView 时清理该 presenter 的订阅
 */


public class BasePresenterProxy {

    /**
     * Keyed by class name, so two presenters of the same class share one CompositeDisposable, and
     * dropping either clears both.
     */
    private HashMap<String, CompositeDisposable> disposableMap = new HashMap<>();

    private static BasePresenterProxy instance;

    private BasePresenterProxy() {}

    public static BasePresenterProxy getInstance(){

        if(instance==null){
            synchronized (BasePresenterProxy.class) {
                if(instance==null){
                    instance = new BasePresenterProxy();
                }
            }

        }
        return instance;

    }




    /**
     * returnPresenterClass must be an interface, since Proxy only implements interfaces; callers
     * see only that interface's methods.
     */
    public <T extends BasePresenter> T getPresenter(T presenter, Class<T> returnPresenterClass){

        T presenterProxy = returnPresenterClass.cast(Proxy.newProxyInstance(presenter.getClass().getClassLoader(), new Class[]{returnPresenterClass}, (proxy, method, args) -> {


            // Compared by identity below, so only methods declared to return exactly Disposable
            // are tracked.
            Type returnType = method.getGenericReturnType();
            String methodName = method.getName();
            CompositeDisposable compositeDisposable = disposableMap.get(presenter.getClass().getName());


            Logger.d(presenter.getClass().getName()+"执行方法:"+methodName);

            Object result;
            // The presenter's own dropView runs before its subscriptions are cleared, so it still
            // sees them live.
            if(methodName.equals("dropView")) {
                result = method.invoke(presenter, args);
                if (compositeDisposable != null) {
                    compositeDisposable.clear();

                }

                disposableMap.remove(presenter.getClass().getName());


            }else if(returnType==Disposable.class){
                Disposable disposable =  (Disposable)method.invoke(presenter, args);
                result = disposable;
                // Null or already disposed results are not stored; the map entry is created on the
                // first live one.
                if(disposable!=null && !disposable.isDisposed()){
                    if(compositeDisposable==null){
                        compositeDisposable = new CompositeDisposable();
                        disposableMap.put(presenter.getClass().getName(), compositeDisposable);
                    }
                    compositeDisposable.add(disposable);
                }
            }else{
                result = method.invoke(presenter, args);
            }

            // Every proxied method returns to its caller whatever the presenter returned.
            return result;
        }));



        return presenterProxy;
    }




    /**
     * Does nothing when no subscriptions were recorded for that class name.
     */
    public void disposable(Class presenterClazz){
        String name = presenterClazz.getName();

        if(disposableMap.containsKey(name)){
            CompositeDisposable compositeDisposable = disposableMap.get(name);
            if(compositeDisposable!=null)

                compositeDisposable.clear();

            disposableMap.remove(name);

        }
    }

    public void disposableAll(){

        for(String key: disposableMap.keySet()){
            CompositeDisposable compositeDisposable = disposableMap.get(key);
            if(compositeDisposable!=null)

                compositeDisposable.clear();

            disposableMap.remove(key);
        }

        disposableMap.clear();
    }


}
