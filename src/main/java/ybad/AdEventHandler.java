/*
 * Handles an ad action by stamping it with this handler's action type and forwarding it to the
 * shared dispatcher, accepting every result.
 */
package ybad;

import androidx.annotation.NonNull;

public class AdEventHandler extends AdActionHandlerBase {

  protected AdEventHandler(int actionType) {
    super(actionType);
  }

  @NonNull
  @Override
  public ActionResults.Result createResult(ActionInfo info) {
    return new ActionResults.Result();
  }

  @Override
  public boolean handle(@NonNull ActionInfo info) {
    // The type is set before dispatch so the dispatcher receives the info already tagged; the
    // method then always reports the action as handled.
    info.setActionType(actionType);
    AdActionDispatcher.getInstance().dispatch(info);
    return true;
  }

  @Override
  public boolean isValid(ActionResults.Result result) {
    return true;
  }
}
