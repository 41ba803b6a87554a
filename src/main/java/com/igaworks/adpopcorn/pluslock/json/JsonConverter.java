/*
 * Turns server JSON strings into model objects: call results, a list of lockscreen content items,
 * reward settings, content settings, reward history and app details. Each parser sets only the
 * fields whose keys are present, so absent keys keep the model's defaults, and each catches every
 * exception instead of throwing. The parsers differ on failure: parseContentsInfo and
 * parseAppDetail return null, parseContents returns the items collected so far, and the others
 * return their model as filled up to the failing key. Only parseContents needs a Context, which it
 * uses to ask the PackageManager whether an install campaign's app is already on the device.
 */
package com.igaworks.adpopcorn.pluslock.json;

import android.content.Context;
import android.content.pm.PackageManager;

import com.igaworks.adpopcorn.pluslock.log.PlusLockLogger;
import com.igaworks.adpopcorn.pluslock.model.AppDetailModel;
import com.igaworks.adpopcorn.pluslock.model.ContentItemModel;
import com.igaworks.adpopcorn.pluslock.model.ContentsInfoModel;
import com.igaworks.adpopcorn.pluslock.model.ResultModel;
import com.igaworks.adpopcorn.pluslock.model.RewardHistoryModel;
import com.igaworks.adpopcorn.pluslock.model.RewardInfoModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonConverter {

	public JsonConverter(){

	}
	
	/**
	 * A null string skips parsing and returns a ResultModel with its defaults. Keys are read in
	 * order, so with "ResultCode":"abc" getInt throws; IsTest and Result, already read, are kept,
	 * while ResultCode, ResultMsg and Gauge stay unset.
	 */
	public static ResultModel parseResult(String resultInfo){
		ResultModel resultModel = new ResultModel();
		try{
			if(resultInfo!=null){
				JSONObject resultObj = new JSONObject(resultInfo);
				
				if(resultObj.has("IsTest"))
					resultModel.setTest(resultObj.getBoolean("IsTest"));
					
				if(resultObj.has("Result"))
					resultModel.setResult(resultObj.getBoolean("Result"));
					
					
				if(resultObj.has("ResultCode"))
					resultModel.setResultCode(resultObj.getInt("ResultCode"));
					
				if(resultObj.has("ResultMsg"))
					resultModel.setResultMsg(resultObj.getString("ResultMsg"));
					
				if(resultObj.has("Gauge"))
					resultModel.setGauge(resultObj.getInt("Gauge"));
					
				resultObj=null;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return resultModel;
	}

	
	/**
	 * Builds one ContentItemModel per array element in three steps: top-level fields, then the
	 * nested reward campaign and push objects, then the decision to keep or drop the item. A null
	 * or malformed string yields an empty list. A bad element ends the loop, so the items before
	 * it are returned and the ones after it are lost. The raw list holds ContentItemModel
	 * instances.
	 */
	public static ArrayList parseContents(Context context, String jsonString){
		ArrayList contentsList = new ArrayList();
		
		try{
			JSONArray contentsArray = new JSONArray(jsonString);
			
			for(int i = 0 ; i < contentsArray.length() ; i++){
				JSONObject jsonObject = contentsArray.getJSONObject(i);

				ContentItemModel contentItem = new ContentItemModel();
				
				// These defaults hold for items without RewardCampaignInfo; a campaign type of 0
				// adds the item with no install check.
				String packageName = "";
				
				int campaignType = 0;
				
				// The isNull check skips explicit JSON nulls, so they leave the model's default
				// instead of being converted or failing in getInt.
				if(jsonObject.has("ContentsType"))
					if(!jsonObject.isNull("ContentsType"))
						contentItem.setContentsType(jsonObject.getInt("ContentsType"));
				
				if(jsonObject.has("ImageURL"))
					if(!jsonObject.isNull("ImageURL"))
						contentItem.setImageUrl(jsonObject.getString("ImageURL"));
					
				if(jsonObject.has("ImpressionURL"))
					if(!jsonObject.isNull("ImpressionURL"))
						contentItem.setImpressionUrl(jsonObject.getString("ImpressionURL"));
						
				if(jsonObject.has("InHouseDeepLink"))
					if(!jsonObject.isNull("InHouseDeepLink"))
						contentItem.setInHouseDeepLink(jsonObject.getString("InHouseDeepLink"));
						
				if(jsonObject.has("InHouseType"))
					if(!jsonObject.isNull("InHouseType"))
						contentItem.setInHouseType(jsonObject.getInt("InHouseType"));
						
				if(jsonObject.has("RedirectURL"))
					if(!jsonObject.isNull("RedirectURL"))
						contentItem.setRedirectUrl(jsonObject.getString("RedirectURL"));
				
				if(jsonObject.has("RewardCampaignInfo")){
					if(!jsonObject.isNull("RewardCampaignInfo")){
						// getString returns the text of a nested object as well as a plain string,
						// so the re-parse below works whichever form the server sends.
						String rewardCampaignInfo = jsonObject.getString("RewardCampaignInfo");
						
						if(rewardCampaignInfo != null){
							JSONObject jObject = new JSONObject(rewardCampaignInfo);
							
							if(jObject.has("ParticipationStep"))
								contentItem.setParticipationStep(jObject.getString("ParticipationStep"));
								
							if(jObject.has("RewardCondition"))
								contentItem.setRewardCondition(jObject.getString("RewardCondition"));
								
							// Type is kept in a local as well as in the item because it decides
							// the install filter at the end of the loop.
							if(jObject.has("Type")){
								campaignType = jObject.getInt("Type");
								contentItem.setCampaignType(campaignType);
							}
								
							if(jObject.has("PackageName")){
								packageName = jObject.getString("PackageName");
								contentItem.setPackageName(packageName);
							}
								
							if(jObject.has("Auth"))
								contentItem.setAuth(jObject.getString("Auth"));
								
							if(jObject.has("CampaignName"))
								contentItem.setCampaignName(jObject.getString("CampaignName"));
						}
					}
				}
				
				if(jsonObject.has("RewardQuantity"))
					if(!jsonObject.isNull("RewardQuantity"))
						contentItem.setRewardQuantity(jsonObject.getLong("RewardQuantity"));
						
				if(jsonObject.has("ContentsKey"))
					if(!jsonObject.isNull("ContentsKey"))
						contentItem.setContentsKey(jsonObject.getString("ContentsKey"));
					
				if(jsonObject.has("HasReward"))
					if(!jsonObject.isNull("HasReward"))
						contentItem.setHasReward(jsonObject.getBoolean("HasReward"));
					
				if(jsonObject.has("ClickReportURL"))
					if(!jsonObject.isNull("ClickReportURL"))
						contentItem.setClickReportUrl(jsonObject.getString("ClickReportURL"));

				if(jsonObject.has("InHousePush")){
					if(!jsonObject.isNull("InHousePush")){
						String inHousePush = jsonObject.getString("InHousePush");
						if(inHousePush != null){
							// Like the campaign info, the push data is read as text and then
							// parsed again as an object.
							JSONObject jObject = new JSONObject(inHousePush);
							
							if(jObject.has("Description"))
								contentItem.setPushDescription(jObject.getString("Description"));
								
							
							if(jObject.has("Title"))
								contentItem.setPushTitle(jObject.getString("Title"));
								

							if(jObject.has("ValidDateTimeTicks"))
								contentItem.setPushValidDateTimeTicks(jObject.getLong("ValidDateTimeTicks"));
						}
					}
				}
				
				//설치형(6, 7)일 경우, 패키지명이 있고 아직 설치되지 않은 앱일 때만 컨텐츠를 추가한다.
				if(campaignType==6 || campaignType==7){
					PackageManager appManager = context.getPackageManager();
					// notInstalled becomes true only when the lookup throws, meaning the package is
					// absent from the device. Installed apps and empty package names drop the
					// item.
					boolean notInstalled = false;
					
					if(packageName!=null)
						if(packageName.length() > 0)
							try{
								// Trace: Type 6 with PackageName "a.b". If a.b is installed, this
								// call returns, notInstalled stays false and the item is dropped;
								// if a.b is missing, the call throws and the item is added.
								appManager.getApplicationInfo(packageName, 0);
								
								//이미 설치된 앱
								notInstalled = false;
								PlusLockLogger.log(context, "JSON2PlusLockConverter", "Already package installed : " + packageName, 2);
								
							}catch(Exception e){
								
								//설치되어있지 않은 앱 
								notInstalled = true;
								
								PlusLockLogger.log(context, "JSON2PlusLockConverter", "Add Install | Execute Type : " + packageName, 2);
								
							}
							
							if(notInstalled){
								if(contentItem != null){
									contentsList.add(contentItem);
								}
							}
				} else {
					if(contentItem != null){
						contentsList.add(contentItem);
					}
				}

			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return contentsList;
	}
	
	
	
	/**
	 * Reads CPH as an int and RPL as a long. Any exception, including one from a null string,
	 * returns the model as filled so far.
	 */
	public static RewardInfoModel parseRewardInfo(String jsonString){
		RewardInfoModel rewardInfo = new RewardInfoModel();
		try{
			JSONObject jsObj = new JSONObject(jsonString);
			
			if(jsObj.has("CPH"))
				rewardInfo.setCph(jsObj.getInt("CPH"));
			
			if(jsObj.has("RPL"))
				rewardInfo.setRpl(jsObj.getLong("RPL"));

		}catch(Exception e){
			e.printStackTrace();
		}
		return rewardInfo;
	}
	
	
	
	
	/**
	 * Unlike most parsers here, any exception discards the partly filled model and returns null,
	 * so callers must check for null. A missing or null DefaultImg is replaced by a built-in
	 * fallback URL, so a successful parse always has DefaultImg set.
	 */
	public static ContentsInfoModel parseContentsInfo(String jsonContentsInfo){
		
		ContentsInfoModel contentsInfo = new ContentsInfoModel();
		
		try{
			JSONObject jobj = new JSONObject(jsonContentsInfo);
			
			if(jobj.has("Contents"))
				contentsInfo.setContents(jobj.getString("Contents"));
				
			if(jobj.has("ContentsRollingOrder"))
				contentsInfo.setContentsRollingOrder(jobj.getString("ContentsRollingOrder"));
			
			if(jobj.has("Gauge"))
				contentsInfo.setGauge(jobj.getInt("Gauge"));
				
			if(jobj.has("HasGauge"))
				contentsInfo.setHasGauge(jobj.getBoolean("HasGauge"));
			
			if(jobj.has("ValidDateTimeTicks"))
				contentsInfo.setValidDateTimeTicks(jobj.getLong("ValidDateTimeTicks"));
			
			if(jobj.has("RPL")){
				if(!jobj.isNull("RPL")){
					contentsInfo.setRpl(jobj.getLong("RPL"));
				}
			}	
			
			if(jobj.has("MaxGaugeReward")){
				if(!jobj.isNull("MaxGaugeReward")){
					contentsInfo.setMaxGaugeReward(jobj.getString("MaxGaugeReward"));
				}
			}
			
			if(jobj.has("RewardUnit")){
				if(!jobj.isNull("RewardUnit"))
					contentsInfo.setRewardUnit(jobj.getString("RewardUnit"));	
			}
			
			if(jobj.has("DefaultImg") && !jobj.isNull("DefaultImg")){
				contentsInfo.setDefaultImg(jobj.getString("DefaultImg"));
			}
			else{
				//서버에서 이미지 URL을 안가지고 있을 경우 default로 넣어줌.
				contentsInfo.setDefaultImg("http://static.cdn.example/lockscreen/default/720x1230_blur.png");
			}
			
			jobj = null;
			
		}catch(Exception e){
			contentsInfo = null;
			e.printStackTrace();
		}
		return contentsInfo;
	}
	
	
	
	/**
	 * Errors are swallowed without logging. The model comes back with whatever fields were read
	 * before the failure, and a malformed string gives a model with all defaults.
	 */
	public static RewardHistoryModel parseRewardHistory(String jsonRewardHistory){
		RewardHistoryModel rewardHistoryModel = new RewardHistoryModel();
		try{
			JSONObject jobj = new JSONObject(jsonRewardHistory);
			
			if(jobj.has("Gauge"))
				if(!jobj.isNull("Gauge"))
					rewardHistoryModel.setGauge(jobj.getInt("Gauge"));
			
			if(jobj.has("Point"))
				if(!jobj.isNull("Point"))
					rewardHistoryModel.setPoint(jobj.getString("Point"));
				
			if(jobj.has("Unit"))
				if(!jobj.isNull("Unit"))
					rewardHistoryModel.setUnit(jobj.getString("Unit"));
				
			if(jobj.has("HasGauge"))
				if(!jobj.isNull("HasGauge"))
					rewardHistoryModel.setHasGauge(jobj.getBoolean("HasGauge"));

		}catch(Exception e){
			
		}
		return rewardHistoryModel;
	}
	
	
	
	/**
	 * Returns null on any exception, e.g. AverageRating holding non-numeric text, which discards
	 * the fields already read. Only NumberOfDownloads and ClickAction are skipped when they hold
	 * JSON null.
	 */
	public static AppDetailModel parseAppDetail(String appDetailInfo){
		
		AppDetailModel appDetailModel = new AppDetailModel();
		
		try{
			
			JSONObject jobj = new JSONObject(appDetailInfo);
			
			if(jobj.has("LandscapeImageURL"))
				appDetailModel.setLandscapeImageUrl(jobj.getString("LandscapeImageURL"));
				
			if(jobj.has("IconImageURL"))
				appDetailModel.setIconImageUrl(jobj.getString("IconImageURL"));
			
			if(jobj.has("Name"))
				appDetailModel.setName(jobj.getString("Name"));
				
			if(jobj.has("Desc"))
				appDetailModel.setDesc(jobj.getString("Desc"));
			
			if(jobj.has("VideoURL"))
				appDetailModel.setVideoUrl(jobj.getString("VideoURL"));
			
			if(jobj.has("RedirectURL"))
				appDetailModel.setRedirectUrl(jobj.getString("RedirectURL"));
				
			if(jobj.has("AverageRating"))
				appDetailModel.setAverageRating(jobj.getDouble("AverageRating"));
			
			if(jobj.has("NumberOfDownloads"))
				if(!jobj.isNull("NumberOfDownloads"))
					appDetailModel.setNumberOfDownloads(jobj.getString("NumberOfDownloads"));
					
			if(jobj.has("ADType"))
				appDetailModel.setAdType(jobj.getInt("ADType"));
			
			if(jobj.has("ClickAction"))
				if(!jobj.isNull("ClickAction"))
					appDetailModel.setClickAction(jobj.getString("ClickAction"));
			
		}catch(Exception e){
			appDetailModel = null;
			e.printStackTrace();
		}
		return appDetailModel;
	}

}
