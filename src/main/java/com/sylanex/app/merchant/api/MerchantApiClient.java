/*
 * Implements ApiService as a blocking HTTP client for the merchant backend. Each method builds one
 * request against a base URL read at construction, sends it through the one shared RestTemplate,
 * and returns the decoded response body. The constructor fixes the pipeline every call goes
 * through: the JSON and form converters, one request interceptor and one response error handler.
 * Methods that send data wrap their argument in an HttpEntity as the body, while lookup methods
 * fill named URL placeholders from a map. Every method catches NestedRuntimeException the same
 * way, so setRestErrorHandler decides whether failures are thrown or reported as a null result.
 */
package com.sylanex.app.merchant.api;

import android.content.Context;

import com.sylanex.app.merchant.appsys.AppPaths;
import com.sylanex.app.merchant.entities.BaseEntity;
import com.sylanex.app.merchant.entities.BaseModel;
import com.sylanex.app.merchant.entities.BasePagingModel;
import com.sylanex.app.merchant.entities.KeyValueItem;
import com.sylanex.app.merchant.entities.account.CommentDetailEntity;
import com.sylanex.app.merchant.entities.account.CommentManageListEntity;
import com.sylanex.app.merchant.entities.account.FictitiousOrderEntity;
import com.sylanex.app.merchant.entities.account.FictitiousOrderInfoEntity;
import com.sylanex.app.merchant.entities.account.LoginRequestEntity;
import com.sylanex.app.merchant.entities.account.LogisticsEntity;
import com.sylanex.app.merchant.entities.account.LogisticsRequestEntity;
import com.sylanex.app.merchant.entities.account.LogoutRequestEntity;
import com.sylanex.app.merchant.entities.account.OrderCompleteEntity;
import com.sylanex.app.merchant.entities.account.OrderDeleteEntity;
import com.sylanex.app.merchant.entities.account.OrderDetailEntity;
import com.sylanex.app.merchant.entities.account.OrderListEntity;
import com.sylanex.app.merchant.entities.account.OrderResponseEntity;
import com.sylanex.app.merchant.entities.account.ShopEntity;
import com.sylanex.app.merchant.entities.account.StoreStatisticsEntity;
import com.sylanex.app.merchant.entities.account.TrainEntity;
import com.sylanex.app.merchant.entities.customermanager.AcountPasswordEntity;
import com.sylanex.app.merchant.entities.customermanager.ChannelEntity;
import com.sylanex.app.merchant.entities.customermanager.TraceEntity;
import com.sylanex.app.merchant.entities.customermanager.TraceLogRequestEntity;
import com.sylanex.app.merchant.entities.customermanager.TraceStatusEntity;
import com.sylanex.app.merchant.entities.latestVersion.LatestVersionEntity;
import com.sylanex.app.merchant.entities.merchant.AccountListOfCashEntity;
import com.sylanex.app.merchant.entities.merchant.BalanceInfoEntity;
import com.sylanex.app.merchant.entities.merchant.BankAcountInfoEntity;
import com.sylanex.app.merchant.entities.merchant.CaseItemCollectionEntity;
import com.sylanex.app.merchant.entities.merchant.CaseItemEntity;
import com.sylanex.app.merchant.entities.merchant.CaseRequestEntity;
import com.sylanex.app.merchant.entities.merchant.CashApplicationRequestEntity;
import com.sylanex.app.merchant.entities.merchant.DemandQuotationEntity;
import com.sylanex.app.merchant.entities.merchant.IncomeDeticalsEntity;
import com.sylanex.app.merchant.entities.merchant.PresentRecordEntity;
import com.sylanex.app.merchant.entities.merchant.RoddingEntity;
import com.sylanex.app.merchant.entities.merchant.SeceneConfigEntity;
import com.sylanex.app.merchant.entities.merchant.SendSmsEntity;
import com.sylanex.app.merchant.entities.systemconfig.JpushEntity;
import com.sylanex.app.merchant.entities.systemconfig.SystemConfigEntity;
import com.sylanex.app.merchant.utils.http.AnnotatedAuthInterceptor;
import com.sylanex.app.merchant.utils.http.AnnotatedIgnoringErrorHandler;
import com.sylanex.app.merchant.utils.http.JsonMessageConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.springframework.core.NestedRuntimeException;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * Apart from the fields set in the constructor and the handler, the class keeps no state between
 * calls, so one instance serves every endpoint. Each exchange runs on the calling thread and
 * blocks until the response is read or an exception is raised.
 */
public final class MerchantApiClient implements ApiService
{

	/**
	 * Shared by every endpoint method. Its converter list, interceptor list and error handler are
	 * all replaced in the constructor, so any change to how bodies are encoded or responses are
	 * checked belongs there rather than in the individual methods.
	 */
	private RestTemplate restTemplate;
	private HashMap<String, String> headers;
	private HashMap<String, String> queryParams;
	/**
	 * Read once from AppPaths.apiHost() and never reassigned, so every URL is this value with a
	 * path appended by concat. If it were null, each call would throw NullPointerException before
	 * any request is built, and that exception is not caught by the NestedRuntimeException blocks.
	 */
	private String baseUrl;
	/**
	 * Null until setRestErrorHandler is called. While null, failures propagate; once set, they are
	 * handed off and the calling method returns null.
	 */
	private org.androidannotations.rest.spring.api.RestErrorHandler exceptionHandler;

	/**
	 * The Context is handed only to the factories of the interceptor and the error handler. This
	 * class does not keep it.
	 */
	public MerchantApiClient(Context context)
	{
		restTemplate = new RestTemplate();
		headers = new HashMap();
		queryParams = new HashMap();
		baseUrl = AppPaths.apiHost();
		// Clearing the default converters first means only the two added below can read or write
		// bodies. A response type neither can decode makes exchange raise a RestClientException,
		// which the shared catch blocks handle like any other request failure.
		restTemplate.getMessageConverters().clear();
		// Added before the form converter. RestTemplate tries converters in list order, so for a
		// body type both could write, this one wins.
		restTemplate.getMessageConverters().add(new JsonMessageConverter());
		restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
		// Installing a fresh list before adding means the interceptor added next is the only one
		// applied to outgoing requests from this template.
		restTemplate.setInterceptors(new ArrayList());
		restTemplate.getInterceptors().add(AnnotatedAuthInterceptor.create(context));
		// Each response passes through this handler before its body is extracted. An exception it
		// raises comes out of exchange and reaches the catch blocks, while a response it does not
		// reject goes on to normal body decoding.
		restTemplate.setErrorHandler(AnnotatedIgnoringErrorHandler.create(context));
	}

	/**
	 * The only PUT in this class. The request object travels as the body and the id goes into the
	 * path, so id 42 targets baseUrl plus "/trace/status/update/42".
	 */
	@Override
	public BaseEntity addTraceLog(int id, TraceLogRequestEntity request)
	{
		try
		{
			HttpEntity requestEntity = new HttpEntity(request);
			HashMap uriVariables = new HashMap();
			uriVariables.put("id", Integer.valueOf(id));
			// The cast is needed because passing the raw HashMap makes the whole call unchecked,
			// so the erased ResponseEntity's getBody returns Object instead of BaseEntity.
			return (BaseEntity)restTemplate.exchange(baseUrl.concat("/trace/status/update/{id}"), HttpMethod.PUT, requestEntity, BaseEntity.class, uriVariables).getBody();
		}
		catch (NestedRuntimeException e)
		{
			// Only NestedRuntimeException, the base of Spring's REST client exceptions, is caught.
			// With a handler set, the exception goes to the handler and the method falls through
			// to return null. Without one, it is rethrown unchanged to the caller.
			if (exceptionHandler != null)
				exceptionHandler.onRestClientExceptionThrown(e);
			else
				throw e;
		}
		// This is reached only after the handler has taken the exception, so callers that install
		// a handler must treat null as a failed call. getBody can also yield null for a response
		// with no body, so null alone does not say which case occurred.
		return null;
	}

	/**
	 * Posts the argument to "/comment/reply". The argument has the same type as the items in the
	 * page that getCommentPage returns.
	 */
	@Override
	public BaseEntity submitComment(CommentManageListEntity request)
	{
		try
		{
			HttpEntity requestEntity = new HttpEntity(request);
			// No URI variables are passed, so the typed exchange overload is used and the body
			// comes back as BaseEntity without a cast.
			return restTemplate.exchange(baseUrl.concat("/comment/reply"), HttpMethod.POST, requestEntity, BaseEntity.class).getBody();
		}
		catch (NestedRuntimeException e)
		{
			if (exceptionHandler != null)
				exceptionHandler.onRestClientExceptionThrown(e);
			else
				throw e;
		}
		return null;
	}

	/**
	 * The reply is handed straight back, and nothing from it is stored in this client. Any session
	 * data it carries must be kept by the caller or by code outside this class.
	 */
	@Override
	public BaseEntity login(LoginRequestEntity request)
	{
		try
		{
			HttpEntity requestEntity = new HttpEntity(request);
			return restTemplate.exchange(baseUrl.concat("/user/login"), HttpMethod.POST, requestEntity, BaseEntity.class).getBody();
		}
		catch (NestedRuntimeException e)
		{
			if (exceptionHandler != null)
				exceptionHandler.onRestClientExceptionThrown(e);
			else
				throw e;
		}
		return null;
	}

	/**
	 * Posts to "/user/loginout" and leaves every field of this client unchanged, so the same
	 * instance can carry a later login.
	 */
	@Override
	public BaseEntity logout(LogoutRequestEntity request)
	{
		try
		{
			HttpEntity requestEntity = new HttpEntity(request);
			return restTemplate.exchange(baseUrl.concat("/user/loginout"), HttpMethod.POST, requestEntity, BaseEntity.class).getBody();
		}
		catch (NestedRuntimeException e)
		{
			if (exceptionHandler != null)
				exceptionHandler.onRestClientExceptionThrown(e);
			else
				throw e;
		}
		return null;
	}

	/**
	 * Same post-and-return shape as login. The password entity is serialized by the first
	 * converter that can write its type.
	 */
	@Override
	public BaseEntity changePassword(AcountPasswordEntity request)
	{
		try
		{
			HttpEntity requestEntity = new HttpEntity(request);
			return restTemplate.exchange(baseUrl.concat("/user/updatepwd"), HttpMethod.POST, requestEntity, BaseEntity.class).getBody();
		}
		catch (NestedRuntimeException e)
		{
			if (exceptionHandler != null)
				exceptionHandler.onRestClientExceptionThrown(e);
			else
				throw e;
		}
		return null;
	}

	/**
	 * Posts a new trace record. The same TraceEntity type is what getTrace decodes, so a record
	 * read back has the shape that was sent.
	 */
	@Override
	public BaseEntity saveTrace(TraceEntity request)
	{
		try
		{
			HttpEntity requestEntity = new HttpEntity(request);
			return restTemplate.exchange(baseUrl.concat("/trace/save"), HttpMethod.POST, requestEntity, BaseEntity.class).getBody();
		}
		catch (NestedRuntimeException e)
		{
			if (exceptionHandler != null)
				exceptionHandler.onRestClientExceptionThrown(e);
			else
				throw e;
		}
		return null;
	}

	/**
	 * Writes the bank account that getBankAccount reads, using the same BankAcountInfoEntity type
	 * in both directions.
	 */
	@Override
	public BaseEntity saveBankAccount(BankAcountInfoEntity request)
	{
		try
		{
			HttpEntity requestEntity = new HttpEntity(request);
			return restTemplate.exchange(baseUrl.concat("/account/bank/save"), HttpMethod.POST, requestEntity, BaseEntity.class).getBody();
		}
		catch (NestedRuntimeException e)
		{
			if (exceptionHandler != null)
				exceptionHandler.onRestClientExceptionThrown(e);
			else
				throw e;
		}
		return null;
	}

	/**
	 * Posts a case and returns only the generic BaseEntity. No case item comes back typed, unlike
	 * getCaseItem.
	 */
	@Override
	public BaseEntity submitCase(CaseRequestEntity request)
	{
		try
		{
			HttpEntity requestEntity = new HttpEntity(request);
			return restTemplate.exchange(baseUrl.concat("/case/save"), HttpMethod.POST, requestEntity, BaseEntity.class).getBody();
		}
		catch (NestedRuntimeException e)
		{
			if (exceptionHandler != null)
				exceptionHandler.onRestClientExceptionThrown(e);
			else
				throw e;
		}
		return null;
	}

	/**
	 * When a handler absorbs a failure, null only says an exception was handled. It does not say
	 * whether the server had already acted on the cash application before the failure.
	 */
	@Override
	public BaseEntity applyCash(CashApplicationRequestEntity request)
	{
		try
		{
			HttpEntity requestEntity = new HttpEntity(request);
			return restTemplate.exchange(baseUrl.concat("/account/apply/cash"), HttpMethod.POST, requestEntity, BaseEntity.class).getBody();
		}
		catch (NestedRuntimeException e)
		{
			if (exceptionHandler != null)
				exceptionHandler.onRestClientExceptionThrown(e);
			else
				throw e;
		}
		return null;
	}

	/**
	 * Same post shape as the other BaseEntity calls. Only the request entity decides what the
	 * server receives.
	 */
	@Override
	public BaseEntity sendSms(SendSmsEntity request)
	{
		try
		{
			HttpEntity requestEntity = new HttpEntity(request);
			return restTemplate.exchange(baseUrl.concat("/account/sendsms"), HttpMethod.POST, requestEntity, BaseEntity.class).getBody();
		}
		catch (NestedRuntimeException e)
		{
			if (exceptionHandler != null)
				exceptionHandler.onRestClientExceptionThrown(e);
			else
				throw e;
		}
		return null;
	}

	/**
	 * GET with a null request entity, so no body is sent. The anonymous ParameterizedTypeReference
	 * subclass keeps the full BaseModel<ShopEntity> type at runtime so the JSON converter can
	 * decode the nested payload; a class literal could only name the raw BaseModel.
	 */
	@Override
	public BaseModel<ShopEntity> getShop()
	{
		try
		{
			return restTemplate.exchange(baseUrl.concat("/customer/summary"), HttpMethod.GET, null, new ParameterizedTypeReference<BaseModel<ShopEntity>>() {
			}).getBody();
		}
		catch (NestedRuntimeException e)
		{
			if (exceptionHandler != null)
				exceptionHandler.onRestClientExceptionThrown(e);
			else
				throw e;
		}
		return null;
	}

	/**
	 * Unlike the path ids used elsewhere, this id goes into the query string: id 7 gives
	 * "/trace/logs?id=7".
	 */
	@Override
	public BaseModel<TraceEntity> getTrace(int id)
	{
		try
		{
			HashMap uriVariables = new HashMap();
			uriVariables.put("id", Integer.valueOf(id));
			return (BaseModel)restTemplate.exchange(baseUrl.concat("/trace/logs?id={id}"), HttpMethod.GET, null, new ParameterizedTypeReference<BaseModel<TraceEntity>>() {
			}, uriVariables).getBody();
		}
		catch (NestedRuntimeException e)
		{
			if (exceptionHandler != null)
				exceptionHandler.onRestClientExceptionThrown(e);
			else
				throw e;
		}
		return null;
	}

	/**
	 * Values are matched to placeholders by name, so the order of the puts does not matter: page 1
	 * and size 20 give "/trainning/list?page=1&size=20". Neither value is range-checked, so zero
	 * or negative numbers reach the server as given.
	 */
	@Override
	public BaseModel<BasePagingModel<TrainEntity>> getTrainPage(int page, int size)
	{
		try
		{
			HashMap uriVariables = new HashMap();
			uriVariables.put("size", Integer.valueOf(size));
			uriVariables.put("page", Integer.valueOf(page));
			return (BaseModel)restTemplate.exchange(baseUrl.concat("/trainning/list?page={page}&size={size}"), HttpMethod.GET, null, new ParameterizedTypeReference<BaseModel<BasePagingModel<TrainEntity>>>() {
			}, uriVariables).getBody();
		}
		catch (NestedRuntimeException e)
		{
			if (exceptionHandler != null)
				exceptionHandler.onRestClientExceptionThrown(e);
			else
				throw e;
		}
		return null;
	}

	/**
	 * Each placeholder needs a map entry under exactly the same name. For example, pageIndex 1,
	 * pageSize 10 and keywords "tea" expand to "/orders?pageIndex=1&pageSize=10&keywords=tea".
	 */
	@Override
	public BaseModel<BasePagingModel<OrderListEntity>> getOrderPage(int pageIndex, int pageSize, String keywords)
	{
		try
		{
			HashMap uriVariables = new HashMap();
			uriVariables.put("keywords", keywords);
			uriVariables.put("pageIndex", Integer.valueOf(pageIndex));
			uriVariables.put("pageSize", Integer.valueOf(pageSize));
			return (BaseModel)restTemplate.exchange(baseUrl.concat("/orders?pageIndex={pageIndex}&pageSize={pageSize}&keywords={keywords}"), HttpMethod.GET, null, new ParameterizedTypeReference<BaseModel<BasePagingModel<OrderListEntity>>>() {
			}, uriVariables).getBody();
		}
		catch (NestedRuntimeException e)
		{
			if (exceptionHandler != null)
				exceptionHandler.onRestClientExceptionThrown(e);
			else
				throw e;
		}
		return null;
	}

	/**
	 * Takes the same FictitiousOrderInfoEntity as updateFictitiousOrder, but decodes a typed
	 * BaseModel<FictitiousOrderEntity> instead of a bare BaseEntity.
	 */
	@Override
	public BaseModel<FictitiousOrderEntity> createFictitiousOrder(FictitiousOrderInfoEntity request)
	{
		try
		{
			HttpEntity requestEntity = new HttpEntity(request);
			return restTemplate.exchange(baseUrl.concat("/order/create/virtual"), HttpMethod.POST, requestEntity, new ParameterizedTypeReference<BaseModel<FictitiousOrderEntity>>() {
			}).getBody();
		}
		catch (NestedRuntimeException e)
		{
			if (exceptionHandler != null)
				exceptionHandler.onRestClientExceptionThrown(e);
			else
				throw e;
		}
		return null;
	}

	/**
	 * Posts to "/order/confirm" and decodes the same BaseModel<OrderResponseEntity> type that
	 * completeOrder returns.
	 */
	@Override
	public BaseModel<OrderResponseEntity> submitLogistics(LogisticsRequestEntity request)
	{
		try
		{
			HttpEntity requestEntity = new HttpEntity(request);
			return restTemplate.exchange(baseUrl.concat("/order/confirm"), HttpMethod.POST, requestEntity, new ParameterizedTypeReference<BaseModel<OrderResponseEntity>>() {
			}).getBody();
		}
		catch (NestedRuntimeException e)
		{
			if (exceptionHandler != null)
				exceptionHandler.onRestClientExceptionThrown(e);
			else
				throw e;
		}
		return null;
	}

	/**
	 * Shares its response type with submitLogistics, so callers can read both replies through the
	 * same OrderResponseEntity shape.
	 */
	@Override
	public BaseModel<OrderResponseEntity> completeOrder(OrderCompleteEntity request)
	{
		try
		{
			HttpEntity requestEntity = new HttpEntity(request);
			return restTemplate.exchange(baseUrl.concat("/order/complete"), HttpMethod.POST, requestEntity, new ParameterizedTypeReference<BaseModel<OrderResponseEntity>>() {
			}).getBody();
		}
		catch (NestedRuntimeException e)
		{
			if (exceptionHandler != null)
				exceptionHandler.onRestClientExceptionThrown(e);
			else
				throw e;
		}
		return null;
	}

	/**
	 * Decoded through the BaseModel.class literal, which carries no type argument. Unlike the
	 * ParameterizedTypeReference calls, nothing here tells the converter what type the payload
	 * inside should be.
	 */
	@Override
	public BaseModel submitRodding(RoddingEntity request)
	{
		try
		{
			HttpEntity requestEntity = new HttpEntity(request);
			return restTemplate.exchange(baseUrl.concat("/demand/bid"), HttpMethod.POST, requestEntity, BaseModel.class).getBody();
		}
		catch (NestedRuntimeException e)
		{
			if (exceptionHandler != null)
				exceptionHandler.onRestClientExceptionThrown(e);
			else
				throw e;
		}
		return null;
	}

	/**
	 * Paging is fixed in the URL at page 1 and size 500, so at most the first 500 matches are
	 * requested. The content fills the single placeholder: "abc" ends the URL with
	 * "Title_Contains_or_Tags_Contains_or_Theme_Contains=abc".
	 */
	@Override
	public BaseModel<CaseItemCollectionEntity> getCaseItems(String content)
	{
		try
		{
			HashMap uriVariables = new HashMap();
			uriVariables.put("content", content);
			return (BaseModel)restTemplate.exchange(baseUrl.concat("/case/list?page=1&size=500&Title_Contains_or_Tags_Contains_or_Theme_Contains={content}"), HttpMethod.GET, null, new ParameterizedTypeReference<BaseModel<CaseItemCollectionEntity>>() {
			}, uriVariables).getBody();
		}
		catch (NestedRuntimeException e)
		{
			if (exceptionHandler != null)
				exceptionHandler.onRestClientExceptionThrown(e);
			else
				throw e;
		}
		return null;
	}

	/**
	 * Replaces any earlier handler, and passing null restores rethrowing. The field is read only
	 * when a call fails, so the change applies to every failure that happens after it.
	 */
	@Override
	public void setRestErrorHandler(org.androidannotations.rest.spring.api.RestErrorHandler handler)
	{
		exceptionHandler = handler;
	}

	/**
	 * Posts the edited order to "/order/update/virtual". It returns only BaseEntity, unlike
	 * createFictitiousOrder, which decodes a typed order.
	 */
	@Override
	public BaseEntity updateFictitiousOrder(FictitiousOrderInfoEntity request)
	{
		try
		{
			HttpEntity requestEntity = new HttpEntity(request);
			return restTemplate.exchange(baseUrl.concat("/order/update/virtual"), HttpMethod.POST, requestEntity, BaseEntity.class).getBody();
		}
		catch (NestedRuntimeException e)
		{
			if (exceptionHandler != null)
				exceptionHandler.onRestClientExceptionThrown(e);
			else
				throw e;
		}
		return null;
	}

	/**
	 * A plain GET with no variables and no body. The typed reference lets ChannelEntity be decoded
	 * inside BaseModel.
	 */
	@Override
	public BaseModel<ChannelEntity> getChannels()
	{
		try
		{
			return restTemplate.exchange(baseUrl.concat("/trace/channels"), HttpMethod.GET, null, new ParameterizedTypeReference<BaseModel<ChannelEntity>>() {
			}).getBody();
		}
		catch (NestedRuntimeException e)
		{
			if (exceptionHandler != null)
				exceptionHandler.onRestClientExceptionThrown(e);
			else
				throw e;
		}
		return null;
	}

	/**
	 * The id fills a path segment rather than a query parameter: id 3 requests baseUrl plus
	 * "/case/3".
	 */
	@Override
	public BaseModel<CaseItemEntity> getCaseItem(int id)
	{
		try
		{
			HashMap uriVariables = new HashMap();
			uriVariables.put("id", Integer.valueOf(id));
			return (BaseModel)restTemplate.exchange(baseUrl.concat("/case/{id}"), HttpMethod.GET, null, new ParameterizedTypeReference<BaseModel<CaseItemEntity>>() {
			}, uriVariables).getBody();
		}
		catch (NestedRuntimeException e)
		{
			if (exceptionHandler != null)
				exceptionHandler.onRestClientExceptionThrown(e);
			else
				throw e;
		}
		return null;
	}

	/**
	 * Same query shape as getTrainPage: page 2 and size 15 expand to
	 * "/demand/list?page=2&size=15".
	 */
	@Override
	public BaseModel<BasePagingModel<DemandQuotationEntity>> getDemandPage(int page, int size)
	{
		try
		{
			HashMap uriVariables = new HashMap();
			uriVariables.put("size", Integer.valueOf(size));
			uriVariables.put("page", Integer.valueOf(page));
			return (BaseModel)restTemplate.exchange(baseUrl.concat("/demand/list?page={page}&size={size}"), HttpMethod.GET, null, new ParameterizedTypeReference<BaseModel<BasePagingModel<DemandQuotationEntity>>>() {
			}, uriVariables).getBody();
		}
		catch (NestedRuntimeException e)
		{
			if (exceptionHandler != null)
				exceptionHandler.onRestClientExceptionThrown(e);
			else
				throw e;
		}
		return null;
	}

	/**
	 * Builds the same three placeholders as getOrderPage, with only the path
	 * "/orders/tobeconfirmed" differing, so changes to the query parameters must be made in both
	 * methods.
	 */
	@Override
	public BaseModel<BasePagingModel<OrderListEntity>> getToBeConfirmedOrderPage(int pageIndex, int pageSize, String keywords)
	{
		try
		{
			HashMap uriVariables = new HashMap();
			uriVariables.put("keywords", keywords);
			uriVariables.put("pageIndex", Integer.valueOf(pageIndex));
			uriVariables.put("pageSize", Integer.valueOf(pageSize));
			return (BaseModel)restTemplate.exchange(baseUrl.concat("/orders/tobeconfirmed?pageIndex={pageIndex}&pageSize={pageSize}&keywords={keywords}"), HttpMethod.GET, null, new ParameterizedTypeReference<BaseModel<BasePagingModel<OrderListEntity>>>() {
			}, uriVariables).getBody();
		}
		catch (NestedRuntimeException e)
		{
			if (exceptionHandler != null)
				exceptionHandler.onRestClientExceptionThrown(e);
			else
				throw e;
		}
		return null;
	}

	/**
	 * The order code is expanded into the path, so code "A100" requests "/order/info/A100".
	 */
	@Override
	public BaseModel<OrderDetailEntity> getOrderDetail(String code)
	{
		try
		{
			HashMap uriVariables = new HashMap();
			uriVariables.put("code", code);
			return (BaseModel)restTemplate.exchange(baseUrl.concat("/order/info/{code}"), HttpMethod.GET, null, new ParameterizedTypeReference<BaseModel<OrderDetailEntity>>() {
			}, uriVariables).getBody();
		}
		catch (NestedRuntimeException e)
		{
			if (exceptionHandler != null)
				exceptionHandler.onRestClientExceptionThrown(e);
			else
				throw e;
		}
		return null;
	}

	/**
	 * The type reference nests a List inside BaseModel, so the payload is decoded element by
	 * element as KeyValueItem rather than as untyped maps.
	 */
	@Override
	public BaseModel<List<KeyValueItem>> getPartyTypes()
	{
		try
		{
			return restTemplate.exchange(baseUrl.concat("/party/type"), HttpMethod.GET, null, new ParameterizedTypeReference<BaseModel<List<KeyValueItem>>>() {
			}).getBody();
		}
		catch (NestedRuntimeException e)
		{
			if (exceptionHandler != null)
				exceptionHandler.onRestClientExceptionThrown(e);
			else
				throw e;
		}
		return null;
	}

	/**
	 * The id fills the path: id 9 requests "/comment/detail/9".
	 */
	@Override
	public BaseModel<CommentDetailEntity> getCommentDetail(int id)
	{
		try
		{
			HashMap uriVariables = new HashMap();
			uriVariables.put("id", Integer.valueOf(id));
			return (BaseModel)restTemplate.exchange(baseUrl.concat("/comment/detail/{id}"), HttpMethod.GET, null, new ParameterizedTypeReference<BaseModel<CommentDetailEntity>>() {
			}, uriVariables).getBody();
		}
		catch (NestedRuntimeException e)
		{
			if (exceptionHandler != null)
				exceptionHandler.onRestClientExceptionThrown(e);
			else
				throw e;
		}
		return null;
	}

	/**
	 * Third user of the pageIndex, pageSize and keywords query shape, this time against
	 * "/orders/tobecompleted".
	 */
	@Override
	public BaseModel<BasePagingModel<OrderListEntity>> getToBeCompletedOrderPage(int pageIndex, int pageSize, String keywords)
	{
		try
		{
			HashMap uriVariables = new HashMap();
			uriVariables.put("keywords", keywords);
			uriVariables.put("pageIndex", Integer.valueOf(pageIndex));
			uriVariables.put("pageSize", Integer.valueOf(pageSize));
			return (BaseModel)restTemplate.exchange(baseUrl.concat("/orders/tobecompleted?pageIndex={pageIndex}&pageSize={pageSize}&keywords={keywords}"), HttpMethod.GET, null, new ParameterizedTypeReference<BaseModel<BasePagingModel<OrderListEntity>>>() {
			}, uriVariables).getBody();
		}
		catch (NestedRuntimeException e)
		{
			if (exceptionHandler != null)
				exceptionHandler.onRestClientExceptionThrown(e);
			else
				throw e;
		}
		return null;
	}

	/**
	 * A DELETE with a null request entity, so the order code travels only in the path. The reply
	 * is still decoded as a typed BaseModel<OrderDeleteEntity>.
	 */
	@Override
	public BaseModel<OrderDeleteEntity> deleteOrder(String code)
	{
		try
		{
			HashMap uriVariables = new HashMap();
			uriVariables.put("code", code);
			return (BaseModel)restTemplate.exchange(baseUrl.concat("/order/delete/{code}"), HttpMethod.DELETE, null, new ParameterizedTypeReference<BaseModel<OrderDeleteEntity>>() {
			}, uriVariables).getBody();
		}
		catch (NestedRuntimeException e)
		{
			if (exceptionHandler != null)
				exceptionHandler.onRestClientExceptionThrown(e);
			else
				throw e;
		}
		return null;
	}

	/**
	 * Returns a bare BaseEntity through the raw-map overload, so the cast below is needed for the
	 * same reason as in addTraceLog.
	 */
	@Override
	public BaseEntity deleteReply(int id)
	{
		try
		{
			HashMap uriVariables = new HashMap();
			uriVariables.put("id", Integer.valueOf(id));
			// The request goes to "/reply/delete/{id}" as a DELETE.
			return (BaseEntity)restTemplate.exchange(baseUrl.concat("/reply/delete/{id}"), HttpMethod.DELETE, null, BaseEntity.class, uriVariables).getBody();
		}
		catch (NestedRuntimeException e)
		{
			if (exceptionHandler != null)
				exceptionHandler.onRestClientExceptionThrown(e);
			else
				throw e;
		}
		return null;
	}

	/**
	 * Takes no arguments. The statuses returned are decoded as a single TraceStatusEntity inside
	 * BaseModel.
	 */
	@Override
	public BaseModel<TraceStatusEntity> getTraceStatus()
	{
		try
		{
			return restTemplate.exchange(baseUrl.concat("/trace/status/list"), HttpMethod.GET, null, new ParameterizedTypeReference<BaseModel<TraceStatusEntity>>() {
			}).getBody();
		}
		catch (NestedRuntimeException e)
		{
			if (exceptionHandler != null)
				exceptionHandler.onRestClientExceptionThrown(e);
			else
				throw e;
		}
		return null;
	}

	/**
	 * Placeholder names need not match the query keys: {pageSize} fills "size". For example, page
	 * 2, pageSize 10 and searchKey "late" give "/comment/list?page=2&size=10&SearchKey=late".
	 */
	@Override
	public BaseModel<BasePagingModel<CommentManageListEntity>> getCommentPage(int page, int pageSize, String searchKey)
	{
		try
		{
			HashMap uriVariables = new HashMap();
			uriVariables.put("pageSize", Integer.valueOf(pageSize));
			uriVariables.put("page", Integer.valueOf(page));
			uriVariables.put("searchKey", searchKey);
			return (BaseModel)restTemplate.exchange(baseUrl.concat("/comment/list?page={page}&size={pageSize}&SearchKey={searchKey}"), HttpMethod.GET, null, new ParameterizedTypeReference<BaseModel<BasePagingModel<CommentManageListEntity>>>() {
			}, uriVariables).getBody();
		}
		catch (NestedRuntimeException e)
		{
			if (exceptionHandler != null)
				exceptionHandler.onRestClientExceptionThrown(e);
			else
				throw e;
		}
		return null;
	}

	/**
	 * Payload is a typed List of SeceneConfigEntity, read from "/case/seceneconfigs".
	 */
	@Override
	public BaseModel<List<SeceneConfigEntity>> getSceneConfigs()
	{
		try
		{
			return restTemplate.exchange(baseUrl.concat("/case/seceneconfigs"), HttpMethod.GET, null, new ParameterizedTypeReference<BaseModel<List<SeceneConfigEntity>>>() {
			}).getBody();
		}
		catch (NestedRuntimeException e)
		{
			if (exceptionHandler != null)
				exceptionHandler.onRestClientExceptionThrown(e);
			else
				throw e;
		}
		return null;
	}

	/**
	 * The payload is a plain list of strings, decoded from "/case/hotkeys" with no variables.
	 */
	@Override
	public BaseModel<List<String>> getHotKeys()
	{
		try
		{
			return restTemplate.exchange(baseUrl.concat("/case/hotkeys"), HttpMethod.GET, null, new ParameterizedTypeReference<BaseModel<List<String>>>() {
			}).getBody();
		}
		catch (NestedRuntimeException e)
		{
			if (exceptionHandler != null)
				exceptionHandler.onRestClientExceptionThrown(e);
			else
				throw e;
		}
		return null;
	}

	/**
	 * Reads the list of LogisticsEntity values from "/express/list".
	 */
	@Override
	public BaseModel<List<LogisticsEntity>> getLogistics()
	{
		try
		{
			return restTemplate.exchange(baseUrl.concat("/express/list"), HttpMethod.GET, null, new ParameterizedTypeReference<BaseModel<List<LogisticsEntity>>>() {
			}).getBody();
		}
		catch (NestedRuntimeException e)
		{
			if (exceptionHandler != null)
				exceptionHandler.onRestClientExceptionThrown(e);
			else
				throw e;
		}
		return null;
	}

	/**
	 * Single GET of the store summary. It sends no body and no URI variables.
	 */
	@Override
	public BaseModel<StoreStatisticsEntity> getStoreStatistics()
	{
		try
		{
			return restTemplate.exchange(baseUrl.concat("/merchant/satistics"), HttpMethod.GET, null, new ParameterizedTypeReference<BaseModel<StoreStatisticsEntity>>() {
			}).getBody();
		}
		catch (NestedRuntimeException e)
		{
			if (exceptionHandler != null)
				exceptionHandler.onRestClientExceptionThrown(e);
			else
				throw e;
		}
		return null;
	}

	/**
	 * Decodes the payload as SystemConfigEntity. Failures follow the same handler rule as every
	 * other call.
	 */
	@Override
	public BaseModel<SystemConfigEntity> getSystemConfig()
	{
		try
		{
			return restTemplate.exchange(baseUrl.concat("/system/config"), HttpMethod.GET, null, new ParameterizedTypeReference<BaseModel<SystemConfigEntity>>() {
			}).getBody();
		}
		catch (NestedRuntimeException e)
		{
			if (exceptionHandler != null)
				exceptionHandler.onRestClientExceptionThrown(e);
			else
				throw e;
		}
		return null;
	}

	/**
	 * Reads "/system/update". The payload is typed as LatestVersionEntity.
	 */
	@Override
	public BaseModel<LatestVersionEntity> getLatestVersion()
	{
		try
		{
			return restTemplate.exchange(baseUrl.concat("/system/update"), HttpMethod.GET, null, new ParameterizedTypeReference<BaseModel<LatestVersionEntity>>() {
			}).getBody();
		}
		catch (NestedRuntimeException e)
		{
			if (exceptionHandler != null)
				exceptionHandler.onRestClientExceptionThrown(e);
			else
				throw e;
		}
		return null;
	}

	/**
	 * Reads "/message/push/config" into a JpushEntity payload.
	 */
	@Override
	public BaseModel<JpushEntity> getJpushConfig()
	{
		try
		{
			return restTemplate.exchange(baseUrl.concat("/message/push/config"), HttpMethod.GET, null, new ParameterizedTypeReference<BaseModel<JpushEntity>>() {
			}).getBody();
		}
		catch (NestedRuntimeException e)
		{
			if (exceptionHandler != null)
				exceptionHandler.onRestClientExceptionThrown(e);
			else
				throw e;
		}
		return null;
	}

	/**
	 * GET on "/account/info/". The path is concatenated exactly as written, so any change to it
	 * must keep the full string.
	 */
	@Override
	public BaseModel<BalanceInfoEntity> getBalance()
	{
		try
		{
			return restTemplate.exchange(baseUrl.concat("/account/info/"), HttpMethod.GET, null, new ParameterizedTypeReference<BaseModel<BalanceInfoEntity>>() {
			}).getBody();
		}
		catch (NestedRuntimeException e)
		{
			if (exceptionHandler != null)
				exceptionHandler.onRestClientExceptionThrown(e);
			else
				throw e;
		}
		return null;
	}

	/**
	 * Like getCaseItems, the paging is fixed at page 1 and size 500, so at most the first 500
	 * entries are requested in one call.
	 */
	@Override
	public BaseModel<IncomeDeticalsEntity> getIncomeDetails()
	{
		try
		{
			return restTemplate.exchange(baseUrl.concat("/account/logs?page=1&size=500"), HttpMethod.GET, null, new ParameterizedTypeReference<BaseModel<IncomeDeticalsEntity>>() {
			}).getBody();
		}
		catch (NestedRuntimeException e)
		{
			if (exceptionHandler != null)
				exceptionHandler.onRestClientExceptionThrown(e);
			else
				throw e;
		}
		return null;
	}

	/**
	 * Fixed to page 1 and size 500 of "/account/apply/cash/list", the records created through
	 * applyCash.
	 */
	@Override
	public BaseModel<PresentRecordEntity> getPresentRecords()
	{
		try
		{
			return restTemplate.exchange(baseUrl.concat("/account/apply/cash/list?page=1&size=500"), HttpMethod.GET, null, new ParameterizedTypeReference<BaseModel<PresentRecordEntity>>() {
			}).getBody();
		}
		catch (NestedRuntimeException e)
		{
			if (exceptionHandler != null)
				exceptionHandler.onRestClientExceptionThrown(e);
			else
				throw e;
		}
		return null;
	}

	/**
	 * Reads the account that saveBankAccount writes, decoded as BankAcountInfoEntity.
	 */
	@Override
	public BaseModel<BankAcountInfoEntity> getBankAccount()
	{
		try
		{
			return restTemplate.exchange(baseUrl.concat("/account/bank/info"), HttpMethod.GET, null, new ParameterizedTypeReference<BaseModel<BankAcountInfoEntity>>() {
			}).getBody();
		}
		catch (NestedRuntimeException e)
		{
			if (exceptionHandler != null)
				exceptionHandler.onRestClientExceptionThrown(e);
			else
				throw e;
		}
		return null;
	}

	/**
	 * Served from a path under "/order" even though the payload is a list of
	 * AccountListOfCashEntity.
	 */
	@Override
	public BaseModel<List<AccountListOfCashEntity>> getCashAccounts()
	{
		try
		{
			return restTemplate.exchange(baseUrl.concat("/order/canfetchcash"), HttpMethod.GET, null, new ParameterizedTypeReference<BaseModel<List<AccountListOfCashEntity>>>() {
			}).getBody();
		}
		catch (NestedRuntimeException e)
		{
			if (exceptionHandler != null)
				exceptionHandler.onRestClientExceptionThrown(e);
			else
				throw e;
		}
		return null;
	}
}
