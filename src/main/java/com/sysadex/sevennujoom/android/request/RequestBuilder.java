package com.sysadex.sevennujoom.android.request;

import android.content.Context;

import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.RequestParams;
import com.sysadex.sevennujoom.android.response.JsonResponse;

/**
 * Requests of the host's own account, built like those of RequestFactory.
 */
public class RequestBuilder
{
    /**
     * The host confirms the ban notice of the host-ban dialog: POST
     * service/room/v3/host/ban/cancel/{hostId}.
     */
    public static HttpRequest createHostBanCancel(Context context, int hostId)
    {
        // hostId goes into the path in decimal, so 123 gives ".../host/ban/cancel/123".
        String url = RequestFactory.getServiceUrl("/room/v3/host/ban/cancel/" + hostId);
        // The params are empty, so the POST carries no fields.
        HttpRequest request = HttpRequest.createPost(context, url, new RequestParams());
        // Without a callback set by the caller, the reply is parsed and then not used.
        request.setResult(new JsonResponse(context));
        return request;
    }
}
