/*
 * Shows a cancelable dialog listing the supported languages and forwards the chosen code to the
 * listener given at construction. onCreate inflates and installs the layout, and initDialog then
 * builds the list and its adapter. Only after that does loadSupportedLanguages fill the adapter,
 * since it needs the adapter to exist. Entries come from two parallel string arrays of codes and
 * names, kept only when the code has a flag in LanguageData's table. An X image closes the dialog
 * once its click animation finishes.
 */
package com.dorlebex.drawpaintlib.localization;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorlebex.drawpaintlib.dialogs.BaseDialog;
import com.dorlebex.drawpaintlib.utils.AnimationManager;
import com.dorlebex.painter.lib.R;

import java.util.ArrayList;
import java.util.HashMap;

public class LanguageSelectionDialog extends BaseDialog {
    //========================================================
    // Members
    //========================================================
    private LanguagePickerAdapter.IOnLanguageDialogListener mIOnLanguageDialogListener;

    private ListView mListView;
    private LanguagePickerAdapter mLanguagePickerAdapter;
    private Context mContext;
    private View mRootView;


    public LanguageSelectionDialog(Context context,
                                   LanguagePickerAdapter.IOnLanguageDialogListener listener) {
        super(context, R.style.BluishSemiTransparentBackground);
        mContext = context;
        setCancelable(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mIOnLanguageDialogListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        mRootView = layoutInflater.inflate(R.layout.language_selection_dialog_layout, null, false);
        // The content view is installed before initDialog, which looks up views inside mRootView.
        setContentView(mRootView);
        initDialog();
        // Must follow initDialog, which creates mLanguagePickerAdapter.
        loadSupportedLanguages();

    }

    @Override
    protected void initDialog() {
        super.initDialog();

        initListView();
        initXButton();
    }

    private void initXButton() {
        ImageView xButtonImageView = (ImageView) mRootView.findViewById(R.id.WhiteXButton);
        xButtonImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationManager.animateClick(v, new AnimationManager.IOnSimpleAnimationListener() {
                    @Override
                    public void onAnimStart() {

                    }

                    @Override
                    public void onAnimEnd() {
                        // closeDialog runs only from the animation's end callback, so the dialog
                        // stays open until the click animation completes.
                        closeDialog();
                    }
                });

            }
        });


    }

    private void initListView() {
        mListView = (ListView) mRootView.findViewById(R.id.PickerListView);
        mLanguagePickerAdapter = new LanguagePickerAdapter(mContext);
        mLanguagePickerAdapter.setOnLanguageSelectedListener(mIOnLanguageDialogListener);
        mListView.setAdapter(mLanguagePickerAdapter);
    }

    private void loadSupportedLanguages() {
        ArrayList<LanguageData> contentArrayList = new ArrayList<LanguageData>();
        String[] languageCodeArray = mContext.getResources().getStringArray(R.array.LanguageCodeArray);
        String[] languageNameArray = mContext.getResources().getStringArray(R.array.LanguagePresentableNameArray);

        HashMap<String, Integer> langMap = LanguageData.getLanguageResourceMap();

        // Names are read at the same index as codes, so the name array must be at least as long as
        // the code array.
        for (int languageIndex = 0; languageIndex < languageCodeArray.length; languageIndex++) {
            LanguageData nextLanguageData = new LanguageData();
            String langCode = languageCodeArray[languageIndex];
            // Entries with a null code are skipped.
            if (null != langCode) {
                nextLanguageData.setLanguageCode(langCode);
                nextLanguageData.setName(languageNameArray[languageIndex]);
                Integer resId = langMap.get(langCode);
                // Codes with no flag drawable in the table are left out of the list entirely
                // rather than shown with a default flag.
                if (null != resId) {
                    nextLanguageData.setLanguageImageResource(resId);
                    contentArrayList.add(nextLanguageData);
                }
            }
        }
        mLanguagePickerAdapter.setLangData(contentArrayList);
    }
}
