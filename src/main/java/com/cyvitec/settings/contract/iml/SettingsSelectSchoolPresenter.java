/*
 * Supplies the filter options and the school results for a school picker. The area list, the
 * category list and the school query run through LocalDBManager.runIoMethod, which delivers the
 * emitted value to the second lambda. The character list is a fixed set of five labels built
 * directly on the calling thread. Results are dropped once the view is cleared, and dropView
 * disposes the LocalDBManager instance.
 */
package com.cyvitec.settings.contract.iml;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyvitec.lib_common.local_db.LocalDBManager;
import com.cyvitec.lib_net.bean.basis_data.CollegeBean;
import com.cyvitec.settings.contract.inf.SettingsSelectSchoolContract;

import io.reactivex.FlowableEmitter;

import java.util.ArrayList;
import java.util.List;

public class SettingsSelectSchoolPresenter implements SettingsSelectSchoolContract.Presenter{

    private SettingsSelectSchoolContract.View view;

    @Override
    public void takeView(SettingsSelectSchoolContract.View view) {
        this.view =view;
    }

    @Override
    public void dropView() {
        this.view =null;
        LocalDBManager.Companion.getInstance().dispose();
    }

    @Override
    public void getAreaList() {
        // The lookup is made inside the emitter lambda, so runIoMethod performs it rather than
        // this call.
        LocalDBManager.Companion.getInstance().runIoMethod((FlowableEmitter<List<String>> emitter) -> emitter.onNext(LocalDBManager.Companion.getInstance().getCollegesArea()),json -> {
            if(view!=null){
                view.updateAreaList(json);
            }
        });
    }

    @Override
    public void getCategoryList() {
        LocalDBManager.Companion.getInstance().runIoMethod((FlowableEmitter<List<String>> emitter) -> emitter.onNext(LocalDBManager.Companion.getInstance().getCollegesCharacter()),json -> {
            if(view!=null){
                view.updateCategoryList(json);
            }
        });
    }

    @Override
    public void getCharacterList() {
        // These options are fixed in code rather than read from the database, so they do not
        // change with stored data.
        List<String> list = new ArrayList<>();
        list.add("985工程");
        list.add("211工程");
        list.add("普通本科(公办)");
        list.add("普通本科(民办)");
        list.add("高职专科");
        if(view!=null){
            view.updateCharacterList(list);
        }
    }

    @Override
    public void getSchoolList(String area, String level, String character) {

        // area, level and character are passed unchanged to getColleges, which yields a JSON
        // string rather than beans.
        LocalDBManager.Companion.getInstance().runIoMethod((FlowableEmitter<String> emitter) -> emitter.onNext(LocalDBManager.Companion.getInstance().getColleges(area,level,character)),json -> {
            if(view!=null){
                Gson gson = new Gson();
                // The TypeToken keeps the List<CollegeBean> element type, so Gson builds
                // CollegeBean objects. Parsing happens only while a view is attached.
                List<CollegeBean> data = gson.fromJson(json, new TypeToken<List<CollegeBean>>() {}.getType());
                view.updateSchoolList(data);
            }
        });

    }
}
