package com.example.lefee.ireader.presenter;

import com.example.lefee.ireader.presenter.contract.AboutContract;
import com.example.lefee.ireader.ui.base.RxPresenter;

/**
 * The presenter of the consent, reading-preference and About screens; they ask it for nothing
 * beyond being attached.
 */
public class AboutVersionPresenter extends RxPresenter<AboutContract.View> implements AboutContract.Presenter {
}
