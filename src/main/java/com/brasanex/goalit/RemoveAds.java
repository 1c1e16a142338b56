/*
 * Screen that buys the first product in skuDetailsList, sized from ScreenMetrics in onCreate and
 * entered and left with slide transitions. clickBtnPurchase checks that entry and fills a g_2 of
 * flow parameters. It then carries out the billing client's launch steps inline: capability
 * checks, an extras Bundle, a task run through the client with a 5 second wait, and finally
 * ProxyBillingActivity started with the returned BUY_INTENT. Failed capability checks, error
 * response codes and exceptions while waiting all end in an h_2 passed to client.c. clickBtnClose
 * tears down the client's service connection and executor before finishing.
 */
package com.brasanex.goalit;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzu;
import com.google.android.gms.internal.play_billing.zzz;

import f.b.a.a.d_2;
import f.b.a.a.f_2;
import f.b.a.a.g_2;
import f.b.a.a.h_2;
import f.b.a.a.p;
import f.b.a.a.q;
import f.b.a.a.v;
import f.b.a.a.x;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import billing.BillingActivity;

import animation.ScreenMetrics;
import animation.SoundManager;

public class RemoveAds extends BillingActivity {

	public List<SkuDetails> skuDetailsList;

	public String sku = "goalitremoveads";

	public void clickBtnPurchase(View view) {
		SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.buttonClickSound);

		// Nothing happens until skuDetailsList has been set. Only its first entry is bought, and
		// an empty list makes get(0) throw IndexOutOfBoundsException.
		if (skuDetailsList != null) {
			SkuDetails skuDetail = skuDetailsList.get(0);

			ArrayList<SkuDetails> newArrayList = new ArrayList<SkuDetails>();
			newArrayList.add(skuDetail);

			// validate the purchase parameters
			if (newArrayList.isEmpty()) {
				throw new IllegalArgumentException("Details of the products must be provided.");
			}
			if (newArrayList.contains(null)) {
				throw new IllegalArgumentException("SKU cannot be null.");
			}
			// Every entry must share the first entry's a() type and b() value unless the first or
			// that entry has type "play_pass_subs". For example, "inapp" followed by "subs" fails,
			// while "play_pass_subs" followed by "subs" passes. In both loops the exemption tests
			// the type strings.
			if (newArrayList.size() > 1) {
				SkuDetails first = newArrayList.get(0);
				String firstType = first.a();
				int size = newArrayList.size();
				for (int i = 0; i < size; i++) {
					SkuDetails details = newArrayList.get(i);
					if (!firstType.equals("play_pass_subs") && !details.a().equals("play_pass_subs") && !firstType.equals(details.a())) {
						throw new IllegalArgumentException("SKUs should have the same type.");
					}
				}
				String firstPackage = first.b();
				int packageCheckSize = newArrayList.size();
				for (int i = 0; i < packageCheckSize; i++) {
					SkuDetails details = newArrayList.get(i);
					if (!firstType.equals("play_pass_subs") && !details.a().equals("play_pass_subs")
							&& !firstPackage.equals(details.b())) {
						throw new IllegalArgumentException("All SKUs must have the same package name.");
					}
				}
			}

			g_2 flowParams = new g_2();
			// a is true when the first entry's b() is non-empty, the same value later written as
			// skuPackageName. Since b and d are null, e is 0 and h is false here, a alone decides
			// the extra-params check below.
			flowParams.a = !newArrayList.get(0).b().isEmpty();
			flowParams.b = null;
			flowParams.d = null;
			flowParams.c = null;
			flowParams.e = 0;
			flowParams.g = new ArrayList<SkuDetails>(newArrayList);
			flowParams.h = false;
			flowParams.f = zzu.zzh();

			// launch the billing flow
			d_2 client = (d_2) billingClient;
			h_2 result;
			// The labelled blocks act as exits. break failed reports whatever result holds. break
			// disconnected, or a false client.a(), sets q.k first. The success and error-code
			// paths return without reaching either.
			failed: {
				disconnected: {
					if (client.a()) {
						ArrayList<SkuDetails> skus = new ArrayList<>();
						skus.addAll(flowParams.g);
						List productParams = flowParams.f;
						SkuDetails firstSku = (SkuDetails) zzz.zza(skus, null);
						f_2 firstProduct = (f_2) zzz.zza(productParams, null);
						String productId = firstSku.b.optString("productId");
						String skuType = firstSku.a();
						// The checks run in order and the first that fails picks the result.
						// Subscriptions need client.h, extra params need client.j, several SKUs
						// need client.o, product params need client.p, and a true client.r needs
						// client.j.
						if (skuType.equals("subs") && !client.h) {
							zzb.zzn("BillingClient", "Current client doesn't support subscriptions.");
							result = q.m;
							break failed;
						}
						if ((flowParams.h || flowParams.b != null || flowParams.d != null || flowParams.e != 0 || flowParams.a) && !client.j) {
							zzb.zzn("BillingClient", "Current client doesn't support extra params for buy intent.");
							result = q.g;
							break failed;
						}
						if (skus.size() > 1 && !client.o) {
							zzb.zzn("BillingClient", "Current client doesn't support multi-item purchases.");
							result = q.n;
							break failed;
						}
						if (!productParams.isEmpty() && !client.p) {
							zzb.zzn("BillingClient", "Current client doesn't support purchases with ProductDetails.");
							result = q.p;
							break failed;
						}
						boolean alternativeBilling = client.r;
						if (alternativeBilling && !client.j) {
							zzb.zzn("BillingClient", "Current client doesn't support alternative billing.");
							result = q.q;
							break failed;
						}
						Handler handler;
						Callable task;
						// With client.j, a v task gets the full Bundle and a request version.
						// Without it, an x task gets only productId and skuType. Both use client.c
						// as the handler.
						if (client.j) {
							Bundle bundle = zzb.zzf(flowParams, client.k, client.q_2, alternativeBilling, client.b);
							if (!skus.isEmpty()) {
								ArrayList<String> detailsTokens = new ArrayList<>();
								ArrayList<String> offerIdTokens = new ArrayList<>();
								ArrayList<String> offerIds = new ArrayList<>();
								ArrayList<Integer> offerTypes = new ArrayList<>();
								ArrayList<String> serializedDocids = new ArrayList<>();
								boolean hasOfferIdTokens = false;
								boolean hasOfferIds = false;
								boolean hasOfferTypes = false;
								boolean hasSerializedDocids = false;
								// The four offer lists get one entry per SKU, empty or 0 when
								// absent, so positions line up with the SKUs. Each list is put
								// into the Bundle only if some entry is non-empty or non-zero. For
								// example, two SKUs where only the second has offer_id "x" give
								// SKU_OFFER_ID_LIST ["", "x"]. detailsTokens keeps only non-empty
								// tokens, so it need not line up.
								for (SkuDetails details : skus) {
									if (!details.b.optString("skuDetailsToken").isEmpty()) {
										detailsTokens.add(details.b.optString("skuDetailsToken"));
									}
									String offerIdToken = details.b.optString("offerIdToken");
									// offer_id_token is read only when offerIdToken is missing or
									// empty.
									if (offerIdToken.isEmpty()) {
										offerIdToken = details.b.optString("offer_id_token");
									}
									String offerId = details.b.optString("offer_id");
									int offerType = details.b.optInt("offer_type");
									String serializedDocid = details.b.optString("serializedDocid");
									offerIdTokens.add(offerIdToken);
									hasOfferIdTokens |= !TextUtils.isEmpty(offerIdToken);
									offerIds.add(offerId);
									hasOfferIds |= !TextUtils.isEmpty(offerId);
									offerTypes.add(offerType);
									hasOfferTypes |= offerType != 0;
									hasSerializedDocids |= !TextUtils.isEmpty(serializedDocid);
									serializedDocids.add(serializedDocid);
								}
								if (!detailsTokens.isEmpty()) {
									bundle.putStringArrayList("skuDetailsTokens", detailsTokens);
								}
								if (hasOfferIdTokens) {
									bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
								}
								if (hasOfferIds) {
									bundle.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
								}
								if (hasOfferTypes) {
									bundle.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
								}
								if (hasSerializedDocids) {
									bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocids);
								}
								// The first SKU travels to the task as productId, and the others
								// are listed here in order. Three SKUs give two additionalSkus and
								// two additionalSkuTypes.
								if (skus.size() > 1) {
									ArrayList<String> additionalSkus = new ArrayList<>(skus.size() - 1);
									ArrayList<String> additionalSkuTypes = new ArrayList<>(skus.size() - 1);
									for (int i = 1; i < skus.size(); i++) {
										additionalSkus.add(skus.get(i).b.optString("productId"));
										additionalSkuTypes.add(skus.get(i).a());
									}
									bundle.putStringArrayList("additionalSkus", additionalSkus);
									bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
								}
							} else {
								ArrayList<String> additionalSkus = new ArrayList<>(productParams.size() - 1);
								ArrayList<String> additionalSkuTypes = new ArrayList<>(productParams.size() - 1);
								ArrayList<String> detailsTokens = new ArrayList<>();
								ArrayList<String> offerTokens = new ArrayList<>();
								if (productParams.size() > 0) {
									f_2 productParam = (f_2) productParams.get(0);
									throw null;
								}
								bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerTokens);
								if (!detailsTokens.isEmpty()) {
									bundle.putStringArrayList("skuDetailsTokens", detailsTokens);
								}
								if (!additionalSkus.isEmpty()) {
									bundle.putStringArrayList("additionalSkus", additionalSkus);
									bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
								}
							}
							// Any offer id tokens in the Bundle require client.m; otherwise the
							// launch stops with q.o.
							if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !client.m) {
								result = q.o;
								break failed;
							}
							boolean hasPackageName;
							if (!TextUtils.isEmpty(firstSku.b())) {
								bundle.putString("skuPackageName", firstSku.b());
								hasPackageName = true;
							} else {
								if (firstProduct != null) {
									throw null;
								}
								hasPackageName = false;
							}
							if (!TextUtils.isEmpty(null)) {
								bundle.putString("accountName", null);
							}
							// A PROXY_PACKAGE extra on this activity's own intent is forwarded
							// along with that package's versionName, or "package not found" when
							// the PackageManager has no such package.
							Intent intent = getIntent();
							if (intent == null) {
								zzb.zzn("BillingClient", "Activity's intent is null.");
							} else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
								String proxyPackage = intent.getStringExtra("PROXY_PACKAGE");
								bundle.putString("proxyPackage", proxyPackage);
								try {
									bundle.putString("proxyPackageVersion",
											client.e.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
								} catch (PackageManager.NameNotFoundException ex) {
									bundle.putString("proxyPackageVersion", "package not found");
								}
							}
							// The first matching rule sets the version: 17 for product params with
							// client.p, 15 when client.n is set and a package name was put, 9 with
							// client.k, and otherwise 7 or 6 by flowParams.h. Since h is false
							// here, a client with only n set and a non-empty b() gets 15, and one
							// with none of them gets 6.
							int requestVersion;
							if (client.p && !productParams.isEmpty()) {
								requestVersion = 17;
							} else if (client.n && hasPackageName) {
								requestVersion = 15;
							} else if (client.k) {
								requestVersion = 9;
							} else {
								requestVersion = flowParams.h ? 7 : 6;
							}
							task = new v(client, requestVersion, productId, skuType, flowParams, bundle);
							handler = client.c;
						} else {
							task = new x(client, productId, skuType);
							handler = client.c;
						}
						// The task result is awaited on the calling thread for at most 5000 ms.
						Future future = client.f(task, 5000L, null, handler);
						try {
							Bundle response = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
							int responseCode = zzb.zzb(response, "BillingClient");
							String debugMessage = zzb.zzj(response, "BillingClient");
							// A non-zero response code becomes an h_2 carrying that code and the
							// debug message, and the method returns early. Code 0 starts
							// ProxyBillingActivity with the BUY_INTENT PendingIntent from the
							// response.
							if (responseCode != 0) {
								zzb.zzn("BillingClient", "Unable to buy item, Error response code: " + responseCode);
								h_2 errorResult = new h_2();
								errorResult.a = responseCode;
								errorResult.b = debugMessage;
								client.c(errorResult);
								return;
							}
							Intent intent = new Intent(this, ProxyBillingActivity.class);
							intent.putExtra("BUY_INTENT", (PendingIntent) response.getParcelable("BUY_INTENT"));
							startActivity(intent);
						} catch (TimeoutException | CancellationException ex) {
							zzb.zzo("BillingClient", "Time out while launching billing flow. Try to reconnect", ex);
							result = q.l;
							break failed;
						} catch (Exception ex) {
							zzb.zzo("BillingClient", "Exception while launching billing flow. Try to reconnect", ex);
							break disconnected;
						}
						return;
					}
				}
				result = q.k;
			}
			client.c(result);
		}
	}

	public void clickBtnClose(View view) {
		SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.buttonClickSound);

		// end the billing connection
		d_2 client = (d_2) billingClient;
		try {
			// Any exception here is logged, client.a is still set to 3 in finally, and the
			// activity still finishes. The null checks make a repeated close skip what is already
			// cleared.
			client.d.a();
			if (client.g != null) {
				p connection = client.g;
				// The connection is marked under its own lock object connection.a, setting c to
				// null and b to true, before the service is unbound.
				synchronized (connection.a) {
					connection.c = null;
					connection.b = true;
				}
			}
			// Unbinding needs both g and f_3 to be present. f_3 is cleared either way, and a
			// present executor is stopped with shutdownNow, which interrupts running tasks.
			if (client.g != null && client.f_3 != null) {
				zzb.zzm("BillingClient", "Unbinding from service.");
				client.e.unbindService(client.g);
				client.g = null;
			}
			client.f_3 = null;
			ExecutorService executor = client.s;
			if (executor != null) {
				executor.shutdownNow();
				client.s = null;
			}
		} catch (Exception ex) {
			zzb.zzo("BillingClient", "There was an exception while ending connection!", ex);
		} finally {
			client.a = 3;
		}
		finish();
		// Leaves with no enter animation and the out_updownanim exit, matching the in_updownanim
		// entry requested in onStart.
		overridePendingTransition(0, R.anim.out_updownanim);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remove_ads);

		LinearLayout.LayoutParams raParams = (LinearLayout.LayoutParams) findViewById(R.id.flRA).getLayoutParams();
		// The flRA container becomes a square with adaptSize(375) on both sides.
		raParams.width = raParams.height = ScreenMetrics.adaptSize(375);

		FrameLayout.LayoutParams purchaseParams = (FrameLayout.LayoutParams) findViewById(R.id.btnPurchaseRemoveAds).getLayoutParams();
		int purchaseWidth = ScreenMetrics.adaptSize(156);
		purchaseParams.width = purchaseWidth;
		// Height and bottom margin keep fixed ratios of the width, using integer division. If
		// adaptSize(156) gives 312, the height is 312 * 62 / 156 = 124 and the margin is 312 * 20
		// / 156 = 40.
		purchaseParams.height = purchaseWidth * 62 / 156;
		purchaseParams.bottomMargin = purchaseWidth * 20 / 156;

		LinearLayout.LayoutParams closeParams = (LinearLayout.LayoutParams) findViewById(R.id.btnClose).getLayoutParams();
		// Width comes from adaptSize(142) and height keeps a 60:142 ratio, so 284 wide gives 120
		// high.
		closeParams.height = (closeParams.width = ScreenMetrics.adaptSize(142)) * 60 / 142;

		((Button) findViewById(R.id.btnPurchaseRemoveAds)).setPadding(0, 0, 0, ScreenMetrics.scaleToHeight(10));

		((Button) findViewById(R.id.btnPurchaseRemoveAds)).setTypeface(ScreenMetrics.font);

		((Button) findViewById(R.id.btnPurchaseRemoveAds)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.adaptSize(30));

	}

	@Override public void onPause() {
		super.onPause();
	}

	@Override public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, including a return from ProxyBillingActivity, so the slide-in
		// transition is requested each time.
		overridePendingTransition(R.anim.in_updownanim, 0);
	}

	@Override public void onStop() {
		super.onStop();
	}

}
