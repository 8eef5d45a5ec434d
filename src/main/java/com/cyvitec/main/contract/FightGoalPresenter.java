/*
 * Bridges HomeApiUtils study-goal requests to a FightGoalContract.View that is supplied at
 * construction. Each presenter call starts an asynchronous request whose success or failure lambda
 * reports to the view. dropView clears the reference, so responses that arrive after it are
 * silently dropped.
 */
package com.cyvitec.main.contract;

import com.cyvitec.main.http.HomeApiUtils;

public class FightGoalPresenter implements FightGoalContract.Presenter{
    private String TAG = FightGoalPresenter.class.getSimpleName();

    /**
     * Set only by the constructor; takeView does not change it and dropView nulls it, which is why
     * every callback checks it first.
     */
    private FightGoalContract.View view;

    public FightGoalPresenter(FightGoalContract.View view) {this.view = view;}
    @Override
    public void takeView(Object view) {

    }

    @Override
    public void dropView() {
        view = null;
    }

    @Override
    public void getMiddleGoal() {
        HomeApiUtils.getStudyGoal(
                baseResBean -> {
                    if (view != null){
                        view.result_getMiddleGoal(baseResBean.getResult());
                    }
                },
                s -> {
                    if (view != null){
                        // A failed request is reported as a null list, so the view must treat null
                        // as a load failure rather than an empty goal list.
                        view.result_getMiddleGoal(null);
                    }
                }
        );
    }

    @Override
    public void changeMiddleGoal(String biaoti) {
        HomeApiUtils.updateStudyGoal(
                biaoti,
                booleanBaseResBean -> {
                    if (view != null){
                        // The response body is not inspected; any successful callback counts as a
                        // successful change.
                        view.result_changeMiddleGoal(true);
                    }
                },
                s -> {
                    if (view != null){
                        view.result_changeMiddleGoal(false);
                    }
                });
    }
}
