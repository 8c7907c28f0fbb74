/*
 * Starts one speech recognition pass as soon as the screen opens and shows the first match. It
 * then chains two requests: the API and secret keys are exchanged for an access token, and that
 * token completes the UNIT chat url. The chat body carries the words, the user code and
 * BDUnitManager's parameters. The answer is copied into an AccountRecordEntity through a Gson
 * round trip and merged into the caller's record before setResult. Recognition errors and request
 * errors both end the activity.
 */
package com.zalrovia.renqingzb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalrovia.renqingzb.R;
import com.zalrovia.renqingzb.base.BaseActivity;
import com.zalrovia.renqingzb.constant.Constants;
import com.zalrovia.renqingzb.constant.SpConstant;
import com.zalrovia.renqingzb.entity.AccountRecordEntity;
import com.zalrovia.renqingzb.entity.BDTokenEntity;
import com.zalrovia.renqingzb.entity.BDUnitBodyEntity;
import com.zalrovia.renqingzb.http.BaseResponse;
import com.zalrovia.renqingzb.http.BaseSubscriber;
import com.zalrovia.renqingzb.http.DefaultTransformer;
import com.zalrovia.renqingzb.http.ExceptionHandle;
import com.zalrovia.renqingzb.http.RetrofitClient;
import com.zalrovia.renqingzb.http.service.CommonService;
import com.zalrovia.renqingzb.manager.BDUnitManager;
import com.zalrovia.renqingzb.utils.ToastUtil;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func1;

/**
 * 语音记账: hears one sentence, has Baidu UNIT read the gift from it (name, money, side) and hands
 * the editor's record (extra "record") back with them and is_voice 1. Words that name no side
 * keep the record's side. Any failure just closes the screen.
 */
public class SpeakActivity extends BaseActivity implements RecognitionListener {

    /**
     * The token is appended directly to this url for each request, so the url must end with the
     * query key.
     */
    private static final String BD_UNIT_URL = "https://aip.baidubce.com/rpc/2.0/unit/service/chat?access_token=";

    private SpeechRecognizer mRecognizer;
    private TextView mTvWords;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speak);
        initNormalTitle(true, "语音记账");
        mTvWords = findViewById(R.id.tv_words);
        // Created on this activity and released in onDestroy; every recognition callback comes
        // back to this class.
        mRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        mRecognizer.setRecognitionListener(this);
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Asks for Mandarin recognition of free-form wording rather than short commands.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
        // Listening begins at once, with no button; the first result or error decides the screen's
        // outcome.
        mRecognizer.startListening(intent);
    }

    @Override
    public void onResults(Bundle results) {
        // Candidates come ordered by the recognizer's confidence; only the first is used.
        ArrayList<String> words = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (words == null || words.isEmpty()) {
            // An empty result takes the same path as a no-match error: the same toast, then the
            // screen closes.
            onError(SpeechRecognizer.ERROR_NO_MATCH);
            return;
        }
        mTvWords.setText(words.get(0));
        analyse(words.get(0));
    }

    @Override
    public void onError(int error) {
        // Every error code reaches this line, so each recognition failure ends the screen after
        // the toast.
        ToastUtil.shortToast(mContext, "没有听清，请再说一次");
        finish();
    }

    private void analyse(final String words) {
        final CommonService service = RetrofitClient.getInstance().create(CommonService.class);
        // With grant type client_credentials the two keys are exchanged for a token, and this
        // happens before every analysis.
        service.getBdUnitAccessToken("client_credentials", Constants.BD_API_KEY, Constants.BD_SECRET_KEY)
                .flatMap(new Func1<BaseResponse<BDTokenEntity>, Observable<BaseResponse<Object>>>() {
                    @Override
                    public Observable<BaseResponse<Object>> call(BaseResponse<BDTokenEntity> token) {
                        // The access token from the first response completes the url, so the
                        // second request only starts once the first one has delivered.
                        return service.unitAnalyseSpeakResult(BD_UNIT_URL + token.getData().getAccess_token(),
                                new BDUnitBodyEntity(words, SpConstant.getUserCode(), BDUnitManager.unitParams()));
                    }
                })
                .compose(DefaultTransformer.<Object>create())
                .subscribe(new BaseSubscriber<Object>(mContext, true, false) {
                    @Override
                    public void onResult(Object data) {
                        // The answer's data carries type (0 when the words name no side), name and money.
                        Gson gson = new Gson();
                        // Serialising data back to JSON and parsing it as AccountRecordEntity
                        // turns the untyped answer into a typed record.
                        AccountRecordEntity gift = gson.fromJson(gson.toJson(data), AccountRecordEntity.class);
                        // The record the editor passed in; its other fields pass through to the
                        // result unchanged.
                        AccountRecordEntity record = (AccountRecordEntity) getIntent().getSerializableExtra("record");
                        // Example: with a record of type 2 and words of type 1, the record becomes
                        // type 1 and loses its book; a gift type of 0 or 2 leaves type and book as
                        // they were.
                        if (gift.getType() != 0 && gift.getType() != record.getType()) {
                            // As in the editor, a change of side drops the book.
                            record.setType(gift.getType());
                            record.setEti_id("");
                            record.setEti_name("");
                        }
                        // Name and money overwrite the record's values whatever the answer holds.
                        record.setName(gift.getName());
                        record.setMoney(gift.getMoney());
                        // Marks the record as entered by voice for whoever saves it.
                        record.setIs_voice(1);
                        setResult(RESULT_OK, new Intent().putExtra("record", record));
                        finish();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        // No result was set, so the caller gets RESULT_CANCELED.
                        finish();
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Releases the recognizer before the activity goes away.
        mRecognizer.destroy();
        super.onDestroy();
    }

    /**
     * Only onResults and onError drive this screen; progress callbacks such as this one need no
     * action.
     */
    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
