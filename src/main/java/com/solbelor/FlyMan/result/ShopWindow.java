/*
 * Builds a hidden full-screen shop panel with a title image, a cancel button and six buy buttons,
 * each wired to buyItem with its own item index from 0 to 5. buyItem logs an analytics event and
 * reads the points and price for that index from PlaneData.rewardTable. When an Android Context is
 * available and PayUtil reports payment support, it fills a PayInfo and hands it to PayUtil.pay.
 * The panel keeps no purchase state of its own; hide and show only toggle its visibility.
 */
package com.solbelor.FlyMan.result;

import android.content.Context;

import com.solbelor.FlyMan.R;
import com.solbelor.FlyMan.hud.GameState;
import com.solbelor.FlyMan.common.PlaneData;
import com.solbelor.FlyMan.common.SoundManager;
import com.solbelor.FlyMan.common.TextureLoader;
import com.solbelor.glengine3d.scene.event.touch.ClickListener;
import com.solbelor.glengine3d.scene.graph.node.Node;
import com.solbelor.glengine3d.scene.graph.node.sprite.Sprite;
import com.solbelor.glengine3d.engine.widget.ButtonFactory;
import com.solbelor.pay.PayInfo;
import com.solbelor.pay.PayUtil;

import java.text.MessageFormat;

public final class ShopWindow {
	private Node panel;

	private Sprite shopTitle;
	private Sprite cancelButton;

	/**
	 * Buttons are numbered from 1, but each passes its number minus one to buyItem, e.g.
	 * buyButton6 buys item 5.
	 */
	private Sprite buyButton6;
	private Sprite buyButton5;
	private Sprite buyButton4;
	private Sprite buyButton3;
	private Sprite buyButton2;
	private Sprite buyButton1;

	public ShopWindow(Node owner) {
		panel = owner.createChild();
		panel.setSize(854.0F, 480.0F);
		panel.placeAt(427.0F, 240.0F);
		panel.blockTouches();

		shopTitle = panel
				.addImage(TextureLoader.spritesByName.get("shop"));

		cancelButton = ButtonFactory.createButton(
				TextureLoader.spritesByName.get("cancel"),
				TextureLoader.spritesByName.get("cancel_on"),
				new ClickListener() {

					@Override
					public void onClick(float x, float y) {
						SoundManager.playSound(SoundManager.soundEffect10);

						hide();
					}

				});

		panel.addChild(cancelButton);

		cancelButton.setLocation(346.0F, 69.0F);

		buyButton1 = ButtonFactory.createButton(
				TextureLoader.spritesByName.get("buy"),
				TextureLoader.spritesByName.get("buy_press"),
				new ClickListener() {

					@Override
					public void onClick(float x, float y) {
						SoundManager.playSound(SoundManager.soundEffect10);

						buyItem(0);
					}

				});

		buyButton2 = ButtonFactory.createButton(
				TextureLoader.spritesByName.get("buy"),
				TextureLoader.spritesByName.get("buy_press"),
				new ClickListener() {

					@Override
					public void onClick(float x, float y) {
						SoundManager.playSound(SoundManager.soundEffect10);

						buyItem(1);
					}

				});

		buyButton3 = ButtonFactory.createButton(
				TextureLoader.spritesByName.get("buy"),
				TextureLoader.spritesByName.get("buy_press"),
				new ClickListener() {

					@Override
					public void onClick(float x, float y) {
						SoundManager.playSound(SoundManager.soundEffect10);

						buyItem(2);
					}

				});

		buyButton4 = ButtonFactory.createButton(
				TextureLoader.spritesByName.get("buy"),
				TextureLoader.spritesByName.get("buy_press"),
				new ClickListener() {

					@Override
					public void onClick(float x, float y) {
						SoundManager.playSound(SoundManager.soundEffect10);
						buyItem(3);
					}

				});

		buyButton5 = ButtonFactory.createButton(
				TextureLoader.spritesByName.get("buy"),
				TextureLoader.spritesByName.get("buy_press"),
				new ClickListener() {

					@Override
					public void onClick(float x, float y) {
						SoundManager.playSound(SoundManager.soundEffect10);

						buyItem(4);
					}

				});

		buyButton6 = ButtonFactory.createButton(
				TextureLoader.spritesByName.get("buy"),
				TextureLoader.spritesByName.get("buy_press"),
				new ClickListener() {

					@Override
					public void onClick(float x, float y) {
						SoundManager.playSound(SoundManager.soundEffect10);

						buyItem(5);
					}

				});

		panel.addChild(buyButton1);
		panel.addChild(buyButton2);
		panel.addChild(buyButton3);
		panel.addChild(buyButton4);
		panel.addChild(buyButton5);
		panel.addChild(buyButton6);

		// The buttons form a column at x 670. buyButton6 sits at y 126, and each lower-numbered
		// button is 55 further, down to buyButton1 at y 401.
		buyButton6.setLocation(670.0F, 126.0F);

		buyButton5.setLocation(670.0F, 181.0F);

		buyButton4.setLocation(670.0F, 236.0F);

		buyButton3.setLocation(670.0F, 291.0F);

		buyButton2.setLocation(670.0F, 346.0F);

		buyButton1.setLocation(670.0F, 401.0F);

		// Hiding at the end of construction means the shop appears only after show() is called.
		hide();
	}

	public void hide() {
		panel.setVisible(false);
	}

	public void show() {
		panel.setVisible(true);
	}

	private void buyItem(int id) {
		// Event and product names use id + 1, so index 2 logs click_buy_3 and gets a product id
		// ending in _3.
		com.flurry.android.FlurryAgent.logEvent("click_buy_" + (id + 1));

		int point;
		float cost;

		// Row id of rewardTable holds the point amount in column 0, cast to int here, and the
		// price in column 1; id must index an existing row.
		point = (int) PlaneData.rewardTable[id][0];
		cost = PlaneData.rewardTable[id][1];

		Context context = GameState.getContext();

		// With no Context or no payment support the click ends here, with only the analytics event
		// logged.
		if (context != null) {
			if (PayUtil.isSupported(context)) {
				PayInfo dialogInfo = new PayInfo();

				dialogInfo.packageName = context.getPackageName();
				dialogInfo.title = context.getString(R.string.pay_title) + " "
						+ point;
				// Cost and points reach MessageFormat already as strings, so they appear as
				// String.valueOf prints them rather than through MessageFormat's number
				// formatting. For example, a price of 6.0 shows as 6.0. The cost is argument 0 and
				// the points argument 1.
				dialogInfo.message = MessageFormat.format(
						context.getString(R.string.pay_info),
						new StringBuilder(String.valueOf(cost)).toString(),
						new StringBuilder(String.valueOf(point)).toString());

				dialogInfo.points = point;
				dialogInfo.price = cost;

				dialogInfo.index = id;
				dialogInfo.productId = "ft_birdman_rally_" + (id + 1);

				PayUtil.pay(context, dialogInfo);
			}
		}
	}

}
