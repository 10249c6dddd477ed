/*
 * Base screen that other activities extend for shared plumbing: a lazily created
 * ViewModelProvider, back handling that pops fragments before leaving, page and session analytics
 * on each resume, and RxJava helpers. Every subscription and timer started through the helpers is
 * added to one CompositeDisposable, which onDestroy disposes. As a result, pending results,
 * delayed answers and delayed finishes are dropped once the activity is destroyed.
 */
package com.chat.peryu.base.pbaseu;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.chat.peryu.base.pbeanu.msg.PyuMessageExtraResponse;

import app.chat.base.core.analytics.AnalyticsHelper;
import app.chat.core.MessageSender;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public abstract class PyuBaseActivity extends AppCompatActivity {
    /**
     * Created on the first getViewModel call and reused afterwards. It is scoped to this activity,
     * so asking twice for one class returns the same ViewModel.
     */
    public ViewModelProvider viewModelProvider = null;
    public CompositeDisposable disposables = new CompositeDisposable();

    public <T extends ViewModel> T getViewModel(Class<T> modelClass) {
        if (viewModelProvider == null) {
            viewModelProvider = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()));
        }
        return viewModelProvider.get(modelClass);
    }

    @Override
    public void onBackPressed() {
        // Back first pops a fragment when the back stack holds one; only with an empty stack does
        // the activity's default back run.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.trackPageView(this);
        AnalyticsHelper.trackSession(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home triggers back and then, with no break or return, still falls through to super,
        // whose result is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                // app icon in action bar clicked; go home
        }

        return super.onOptionsItemSelected(item);
    }

    public <T> void subscribeObserver(Observable<T> observable, DisposableObserver<T> observer) {
        // Work runs on the io scheduler and results arrive on the main thread. retry(2)
        // resubscribes after up to two errors, so the source can run three times before onError
        // reaches the observer.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(2L)
                .subscribe(observer);
        // DisposableObserver is itself a Disposable, so adding it lets onDestroy cut it off along
        // with everything else.
        disposables.add((Disposable) observer);
    }

    // The same subscription under the names some screens call it by.
    public <T> void subscribe(Observable<T> observable, DisposableObserver<T> observer) {
        subscribeObserver(observable, observer);
    }

    public <T> void subscribeHttp(Observable<T> observable, DisposableObserver<T> observer) {
        subscribeObserver(observable, observer);
    }

    public void scheduleAnswer(PyuMessageExtraResponse response) {
        // Waits 10 plus nextInt(5) seconds, that is 10 to 14; a draw of 3 gives 13 s. The answer
        // is then sent on the main thread unless the activity was destroyed first.
        Disposable disposable = Observable.timer(10 + new Random().nextInt(5), TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(l -> {
                    MessageSender.sendAnswer(response.getUid(), response.getAnswer());
                });
        disposables.add(disposable);
    }

    public void scheduleFinish() {
        // 500 + 2L gives a 502 ms delay before finish(). Each call starts its own timer.
        Disposable disposable = Observable.timer(500 + 2L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onDelayFinish);
        disposables.add(disposable);
    }

    // The same delayed finish under the names the screens call it by.
    public void exitActivity() {
        scheduleFinish();
    }

    public void closePage() {
        scheduleFinish();
    }

    public void finishPage() {
        scheduleFinish();
    }

    /**
     * The timer's Long tick is ignored; the signature only fits the consumer that subscribe
     * expects.
     */
    private void onDelayFinish(Long d) throws Exception {
        finish();
    }

}
