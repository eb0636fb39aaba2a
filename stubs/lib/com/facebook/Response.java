/* Stand-in for the Facebook SDK's Graph response. */
package com.facebook;

import com.facebook.model.GraphObject;

public class Response {

	private final GraphObject graphObject;

	/**
	 * Only a graph object is carried: unlike the SDK's Response, there is no error, so a failed
	 * call cannot be reported.
	 */
	Response(GraphObject graphObject) {
		this.graphObject = graphObject;
	}

	public GraphObject getGraphObject() {
		return graphObject;
	}
}
