/*
 * Drives the reading screen's network work: loadCategory fetches and tags the catalogue,
 * loadChapter downloads chapters one after another, decrypts each body and stores it through
 * BookRepository, and the other request methods post JSON bodies whose results go back to the
 * view. Each of those bodies has the same layout: the client version string, client_source 11,
 * call-specific fields, OS info when OSUtils returns it, and an md5 over a fixed concatenation of
 * some fields. Responses are observed on the Android main thread. loadChapter pairs each response
 * with a title taken from a queue, and relies on concat delivering results in request order.
 */
package com.example.lefee.ireader.presenter;

import android.text.TextUtils;

import com.example.lefee.ireader.RxBus;
import com.example.lefee.ireader.model.bean.BookChapterBean;
import com.example.lefee.ireader.model.bean.ChapterInfoBean;
import com.example.lefee.ireader.model.bean.CollBookBean;
import com.example.lefee.ireader.model.bean.DownloadTaskBean;
import com.example.lefee.ireader.model.local.BookRepository;
import com.example.lefee.ireader.model.remote.RemoteRepository;
import com.example.lefee.ireader.presenter.contract.ReadContract;
import com.example.lefee.ireader.ui.base.RxPresenter;
import com.example.lefee.ireader.utils.BookManager;
import com.example.lefee.ireader.utils.LogUtils;
import com.example.lefee.ireader.utils.MD5Utils;
import com.example.lefee.ireader.utils.OSUtils;
import com.example.lefee.ireader.utils.RSAEncrypt;
import com.example.lefee.ireader.utils.RxUtils;
import com.example.lefee.ireader.utils.ToastUtils;
import com.example.lefee.ireader.widget.page.TxtChapter;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.security.PublicKey;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Presenter for the reading screen. It loads the catalogue and chapter text, and sends reading,
 * ad, reward-video and setting requests. Every request is registered with addDisposable except the
 * chapter chain, which is held in mChapterSub and cancelled when the view detaches.
 */
public class ReadPresenter extends RxPresenter<ReadContract.View> implements ReadContract.Presenter {
    private static final String TAG = "ReadPresenter";
    /**
     * Subscription of the running chapter chain. It is set in onSubscribe and cancelled both when
     * a new loadChapter starts and in detachView, so an older chain cannot keep delivering
     * chapters after it has been replaced.
     */
    private Subscription mChapterSub;

    @Override
    public void detachView() {
        // The parent detach runs first; cancelling afterwards stops further onNext calls, which
        // would otherwise reach a view that is being torn down.
        super.detachView();
        if (mChapterSub != null) {
            mChapterSub.cancel();
        }
    }

    @Override
    public void loadCategory(String bookId, boolean isRefresh, String userId, boolean isVip, String BookType) {
        // Nothing is requested when isVip is true, so a VIP caller gets neither a catalogue nor an
        // error callback from this method.
        if (!isVip) {
            addDisposable(RemoteRepository.getInstance()
                    .getBookChapters(bookId, userId)//获取书籍 所有的章节
                    .doOnSuccess(new Consumer<List<BookChapterBean>>() {
                        @Override
                        public void accept(List<BookChapterBean> bookChapterBeen) throws Exception {
                            for (BookChapterBean bean : bookChapterBeen) {
                                // Each chapter's id becomes the 16-character MD5 of its link, and
                                // its bookId is set from the argument before the list reaches the
                                // view, so the same link always yields the same id across reloads.
                                bean.setId(MD5Utils.strToMd5By16(bean.getLink()));//chapter_url
                                bean.setBookId(bookId);
                            }
                        }
                    })

                    .compose(e -> RxUtils.toSimpleSingle(e))
                    .subscribe(list -> {
                        // The view may have been detached while the request ran, so the success
                        // callback is skipped when mView is null.
                        if (mView != null) {
                            mView.finshCategory(list, isRefresh);
                        }
                    }, e -> {
                        LogUtils.e(e);
                        // Failure is reported with the false flag, the same flag loadChapter uses
                        // when the first non-VIP chapter fails.
                        mView.errorChapter(false);
                    })
            );
        }
    }

    @Override
    public void loadChapter(final String bookId, final List<TxtChapter> bookChapters, final boolean isVip, final String userID) {
        final int size = bookChapters.size();
        //将现有的请求取消
        if (mChapterSub != null) {
            // Cancelling the previous chain drops chapters still in flight from an older call, so
            // responses of two calls never consume each other's titles.
            mChapterSub.cancel();
        }
        // Requests and titles are built in step: every Single added here has its title queued in
        // the same position, and onNext depends on that order to store content under the right
        // title.
        List<Single<ChapterInfoBean>> chapterInfos = new ArrayList<>(bookChapters.size());

        final Queue<String> titles = new ArrayDeque<>(bookChapters.size());

        for (int i = 0; i < size; ++i) {
            // 网络中获取
            final TxtChapter bookChapter = bookChapters.get(i);
            // VIP chapters are always fetched, even if cached; non-VIP chapters are fetched only
            // when BookManager has no cached copy under this book and title.
            if (isVip) {
                chapterInfos.add(RemoteRepository.getInstance().getVipChapterInfo(bookChapter, userID));
                titles.add(bookChapter.getTitle());
            } else {//isVip==0
                if (!BookManager.isChapterCached(bookId, bookChapter.getTitle())) {
                    chapterInfos.add(RemoteRepository.getInstance().getChapterInfo(bookChapter, userID));
                    titles.add(bookChapter.getTitle());
                } else if (i == 0) {
                    // When the first chapter is already cached, no request will report it, so the
                    // view is told at once. For example, chapters [A cached, B missing] give one
                    // finishChapter now for A and one later when B arrives.
                    mView.finishChapter();
                }
            }
        }
        //进行网络请求,并且依次执行
        Single.concat(chapterInfos)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ChapterInfoBean>() {
                    // title starts as the head of the queue, the title of the first request.
                    // Because concat subscribes to the Singles one after another, each onNext can
                    // pair its response with the current title. If no chapter needed fetching, the
                    // list is empty, title is null and only onComplete arrives.
                    String title = titles.poll();

                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requests effectively unbounded demand so every queued chapter flows
                        // without further request calls; the subscription is kept so a later call
                        // or detachView can cancel it.
                        s.request(Integer.MAX_VALUE);
                        mChapterSub = s;
                    }

                    @Override
                    public void onNext(ChapterInfoBean infoBean) {
                        // Non-VIP bodies are decrypted with the embedded server public key and
                        // saved under bookId and title. Any exception is caught and logged, so one
                        // bad chapter does not end the chain.
                        if (!isVip) {
                            try {
                                 /*服务器公钥*/
                                PublicKey publicKey = RSAEncrypt.loadPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAjYFYoMbA0uW8by6+YIghxxsvibS9YW4yKVSulykAzZZwZ/+dNTkZ4inY7Pj08aksm6RCGKS6+WfvVQo/EdkcS5p2LY2/76qVzapyHsyQf/Pud6ATPKnwxNt/DaqjL35Z9K0NI/RF9x732RdIEOTKXppfRdzCa/1Ctm/5ZFilY8UmZsppkjDd3XkuPr3n3wVC8WFvqmdJ1N55prRlnaRaO+mIOXo3OsOzIxE5EdcE0TLT9OFZ3Wlbi3E0iI0v/ZsrWoL57YvLwo7BsARp7BansDCx8NZg6ObGQN/tNrE/nKqQTXeJjnFWXdLfhI7xivPPphkj5fNpiufIsIUEd7eXBwIDAQAB");
                                String decodeContent = RSAEncrypt.decryptionPublicData(infoBean.getBody(), publicKey);

                                if (!TextUtils.isEmpty(decodeContent)) {
                                    // Only non-empty decrypted text is saved; an empty result is
                                    // logged and nothing is stored for that title.
                                    BookRepository.getInstance().saveChapterInfo(bookId, title, decodeContent);
                                } else {
                                    LogUtils.e("章节内容 == null");

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtils.e("解密发生异常，134");
                            }

                        } else {
                            // For VIP calls, isVip equal to 1 is the success case. The body is
                            // decrypted and saved as in the non-VIP path. The catalogue is then
                            // reloaded through loadCategory with isVip false, because loadCategory
                            // does nothing for VIP calls, and the view receives the response's
                            // getLe_money value.
                            if (infoBean.getIsVip() == 1) {//success
                                try {
                                    /*服务器公钥*/
                                    PublicKey publicKey = RSAEncrypt.loadPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAjYFYoMbA0uW8by6+YIghxxsvibS9YW4yKVSulykAzZZwZ/+dNTkZ4inY7Pj08aksm6RCGKS6+WfvVQo/EdkcS5p2LY2/76qVzapyHsyQf/Pud6ATPKnwxNt/DaqjL35Z9K0NI/RF9x732RdIEOTKXppfRdzCa/1Ctm/5ZFilY8UmZsppkjDd3XkuPr3n3wVC8WFvqmdJ1N55prRlnaRaO+mIOXo3OsOzIxE5EdcE0TLT9OFZ3Wlbi3E0iI0v/ZsrWoL57YvLwo7BsARp7BansDCx8NZg6ObGQN/tNrE/nKqQTXeJjnFWXdLfhI7xivPPphkj5fNpiufIsIUEd7eXBwIDAQAB");
                                    String decodeContent = RSAEncrypt.decryptionPublicData(infoBean.getBody(), publicKey);

                                    if (!TextUtils.isEmpty(decodeContent)) {
                                        BookRepository.getInstance().saveChapterInfo(bookId, title, decodeContent);
                                    } else {
                                        LogUtils.e("vip章节内容 == null");

                                    }
                                    loadCategory(bookId, true, userID, false, "");//最后一个参数没用
                                    mView.vipSuccessRefreshView(infoBean.getLe_money());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    LogUtils.e("解密发生异常，151");
                                }
                            } else {//此处直接弹框
                                // Any other isVip value shows the server message as a toast and
                                // saves nothing, but finishChapter still runs below.
                                ToastUtils.show(infoBean.getMsg());
                            }
                        }
                        if (mView != null) {
                            // finishChapter runs after every response, saved or not, so the view
                            // gets one call per fetched chapter.
                            mView.finishChapter();
                        }
                        // Advances to the title of the next Single in concat order. This must stay
                        // after the save, or content would be stored under the following chapter's
                        // title.
                        title = titles.poll();
                    }

                    // After an error, concat stops and the remaining chapters of this call are not
                    // fetched. title still names the failing chapter, because it only advances
                    // after an onNext. errorChapter(false) fires only when that chapter is the
                    // first one passed in, and VIP calls also get errorChapter(true), so a failed
                    // first VIP chapter produces both calls.
                    @Override
                    public void onError(Throwable e) {
                        /*update ui*/
                        if ((bookChapters.get(0).getTitle().equals(title))) {
                            if (mView != null) {
                                mView.errorChapter(false);
                            }

                        }
                        if (isVip) {
                            if (mView != null) {
                                mView.errorChapter(true);
                            }
                        }
                        LogUtils.e(e);
                    }

                    // Nothing to do on completion; the view was already told once per chapter in
                    // onNext.
                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void loadChapter_17k(final String bookId, List<TxtChapter> bookChapters, final boolean isVip, final String userID, String num) {
        final int size = bookChapters.size();
        LogUtils.e("wzc加载章节17k " + bookChapters.size());
        //将现有的请求取消
        if (mChapterSub != null) {
            mChapterSub.cancel();
        }
    }

    @Override
    public void getMeData(String userId) {
        // The md5 is computed over userId alone. A JSONException is caught and printed, and the
        // body is still sent with whatever fields were added before it.
        JSONObject object = new JSONObject();
        try {
            object.put("ver", "1.6.4");
            object.put("client_source", 11);
            object.put("userId", userId);
            JSONObject os = OSUtils.getOSParam(null);
            if (os != null) {
                object.put("os", os);
            }
            String md5 = MD5Utils.MD5Param(userId);
            object.put("md5", md5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request body is the JSON text sent with the application/json media type, the same
        // form every request method here uses.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
        addDisposable(
                RemoteRepository.getInstance()
                        .getMeData(body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(meBean -> {
                            // The result goes straight to the view; failures are only logged, so
                            // the view gets no callback when the request fails.
                            mView.meDataResult(meBean);
                        }, e -> {
                            LogUtils.e(e);
                        })
        );
    }

    @Override
    public void createDownloadTask(CollBookBean collBookBean) {
        // Builds a download task from the book already in memory and posts it on RxBus; no network
        // call happens here. lastChapter is the chapter count, so a book with 120 chapters gives
        // 120.
        DownloadTaskBean taskBean = new DownloadTaskBean();
        taskBean.setTaskName(collBookBean.getTitle());
        taskBean.setBookId(collBookBean.get_id());
        taskBean.setBookChapters(collBookBean.getBookChapters());
        taskBean.setLastChapter(collBookBean.getBookChapters().size());
        LogUtils.e("000000000000");
        RxBus.getInstance().post(taskBean);
    }

    @Override
    public void sendDataCount(String read_id, String userId, int type) {
        JSONObject object = new JSONObject();
        try {
            object.put("ver", "1.6.4");
            object.put("client_source", 11);
            object.put("_id", read_id);
            object.put("userId", userId);
            object.put("type", type);
            JSONObject os = OSUtils.getOSParam(null);
            if (os != null) {
                object.put("os", os);
            }
            // The md5 is over read_id, userId and type joined as text; for example "r1", "u2" and
            // 3 give "r1u23".
            String md5 = MD5Utils.MD5Param(read_id + userId + type);
            object.put("md5", md5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
        // The response body is ignored; only failures are logged.
        addDisposable(
                RemoteRepository.getInstance()
                        .sendDataCount(body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(baseBean -> {
                        }, e -> {
                            LogUtils.e(e);
                        })
        );
    }

    /**
     * 去广告
     *
     * @param userId
     * @param isYoung
     */
    @Override
    public void sendNoAd(String userId, int isEnd, boolean isLoad, int isYoung, int textSize, boolean isRefreshMain) {
        JSONObject object = new JSONObject();
        try {
            object.put("ver", "1.6.4");
            object.put("client_source", 11);
            // isEnd travels as the "id" field. The md5 covers userId and isEnd but not isYoung.
            object.put("id", isEnd);
            object.put("userId", userId);
            object.put("isYoung", isYoung);
            JSONObject os = OSUtils.getOSParam(null);
            if (os != null) {
                object.put("os", os);
            }
            String md5 = MD5Utils.MD5Param(userId + isEnd);
            object.put("md5", md5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
        addDisposable(
                RemoteRepository.getInstance()
                        .sendNoAd(body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(noadBean -> {
                            // isLoad, textSize and isRefreshMain are passed back unchanged so the
                            // view can resume what it was doing; on failure the view receives null
                            // in place of the result bean.
                            mView.finishNoAd(noadBean, isLoad, textSize, isRefreshMain);
                        }, e -> {
                            mView.finishNoAd(null, isLoad, textSize, isRefreshMain);
                            LogUtils.e(e);
                        })
        );
    }

    @Override
    public void sendNoAd(String userId, int isEnd, boolean isLoad, int isYoung) {
        // Short form that delegates with textSize 0 and isRefreshMain false.
        sendNoAd(userId, isEnd, isLoad, isYoung, 0, false);
    }

    @Override
    public void sendReadVideoType(String user_id, String _id, int videoType, int isWant) {
        JSONObject object = new JSONObject();
        try {
            object.put("ver", "1.6.4");
            object.put("client_source", 11);
            object.put("userId", user_id);
            object.put("bookId", _id);
            object.put("type", videoType);
            // isWant is sent as "random"; the md5 covers only user_id, _id and videoType, in that
            // order.
            object.put("random", isWant);
            JSONObject os = OSUtils.getOSParam(null);
            if (os != null) {
                object.put("os", os);
            }
            String md5 = MD5Utils.MD5Param(user_id + _id + videoType);
            object.put("md5", md5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
        // The success body is ignored and failures are only logged.
        addDisposable(RemoteRepository.getInstance()
                .sendReadVideoType(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseBean -> {
                }, e -> {
                    LogUtils.e(e);
                })
        );
    }


    @Override
    public void getReadNativeVideoKey(String userId, String collBookBean_id) {
        JSONObject object = new JSONObject();
        try {
            object.put("ver", "1.6.4");
            object.put("client_source", 11);
            object.put("_id", collBookBean_id);
            object.put("userId", userId);
            JSONObject os = OSUtils.getOSParam(null);
            if (os != null) {
                object.put("os", os);
            }
            // The book id comes before userId in the md5, which is the reverse of the JSON field
            // order.
            String md5 = MD5Utils.MD5Param(collBookBean_id + userId);
            object.put("md5", md5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
        addDisposable(RemoteRepository.getInstance()
                .getReadNativeVideoKey(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    mView.finishReadNativeVideoKey(bean);
                }, e -> {
                    // Failure hands null to the view instead of a bean.
                    mView.finishReadNativeVideoKey(null);
                    LogUtils.e(e);
                })
        );
    }

    @Override
    public void sendReadChapter(String book_id, String chapter_id, String user_id) {
        JSONObject object = new JSONObject();
        try {
            object.put("ver", "1.6.4");
            object.put("client_source", 11);
            object.put("_id", book_id);
            object.put("chapter_id", chapter_id);
            object.put("userId", user_id);
            JSONObject os = OSUtils.getOSParam(null);
            if (os != null) {
                object.put("os", os);
            }

            // The md5 order is user_id, book_id, chapter_id, which differs from the order of the
            // JSON fields.
            String md5 = MD5Utils.MD5Param(user_id + book_id + chapter_id);
            object.put("md5", md5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
        addDisposable(RemoteRepository.getInstance()
                .getReadChapter(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseBean -> {
                    // finishReadChapter is called on both success and failure, so the view
                    // continues either way.
                    mView.finishReadChapter();
                }, e -> {
                    mView.finishReadChapter();
                    LogUtils.e(e);
                })
        );
    }

    @Override
    public void sendUserReadSetting(String user_id, int textSize, int pageModel) {
        JSONObject object = new JSONObject();
        try {
            object.put("ver", "1.6.4");
            object.put("client_source", 11);
            object.put("pageModel", pageModel);
            object.put("textSize", textSize);
            object.put("userId", user_id);
            JSONObject os = OSUtils.getOSParam(null);
            if (os != null) {
                object.put("os", os);
            }

            // The md5 is over user_id, textSize and pageModel as text; for example "u1", 16 and 1
            // give "u1161".
            String md5 = MD5Utils.MD5Param(user_id + textSize + pageModel);
            object.put("md5", md5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
        // The response is ignored; only failures are logged.
        addDisposable(RemoteRepository.getInstance()
                .sendUserReadSetting(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseBean -> {
                }, e -> {
                    LogUtils.e(e);
                })
        );
    }

    @Override
    public void getShengYuReadTime(String user_id) {
        JSONObject object = new JSONObject();
        try {
            object.put("ver", "1.6.4");
            object.put("client_source", 11);
            object.put("userId", user_id);
            JSONObject os = OSUtils.getOSParam(null);
            if (os != null) {
                object.put("os", os);
            }
            // The md5 is over user_id alone.
            String md5 = MD5Utils.MD5Param(user_id);
            object.put("md5", md5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
        addDisposable(RemoteRepository.getInstance()
                .getShengYuReadTime(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(shengYuTimeBean -> {
                    mView.finishShengYuReadTime(shengYuTimeBean);
                }, e -> {
                    // Failure hands null to the view, so its callback must accept a missing
                    // result.
                    mView.finishShengYuReadTime(null);
                    LogUtils.e(e);
                })
        );
    }
}
