/*
 * Handles every call on a tracking-map proxy by reading the called method's annotations at call
 * time. For @TrackingPath methods, validateAnnotations first checks that the path's placeholders
 * line up by position with the @TrackingParameter names. invoke then puts the arguments into the
 * template and passes the finished string to GoogleTracker.trackPath. @TrackingClick methods skip
 * the path logic and go straight to GoogleTracker.trackClick. The only state is the GoogleTracker
 * supplied at construction.
 */
package de.rensavo.bvbandroid.bvb.utils.tracking;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.rallalor.core.logger.L;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TrackingMapInvocationHelper implements InvocationHandler {

    private GoogleTracker tracker;

    TrackingMapInvocationHelper(GoogleTracker tracker) {
        this.tracker = tracker;
    }

    private static void validateAnnotations(@NonNull Method method, @Nullable String path, @Nullable Annotation[][] parameterAnnotationsArray) {
        if (path == null) {
            return;
        }

        // Find every {parameter}
        Pattern pattern = Pattern.compile("\\{(\\w+)\\}");
        Matcher matcher = pattern.matcher(path);

        List<String> parameterList = new ArrayList<>();
        while (matcher.find()) {
            String parameter = matcher.group();
            int length = parameter.length();
            // matcher.group() includes the braces, so "{audience}" (10 characters) becomes
            // substring(1, 9), which is "audience".
            parameter = parameter.substring(1, length - 1); // remove { and }

            parameterList.add(parameter);
        }

        // getParameterAnnotations has one entry per parameter, so this rejects methods with fewer
        // parameters than placeholders, while extra parameters pass unchecked.
        if (parameterAnnotationsArray == null || parameterAnnotationsArray.length < parameterList.size()) {
            throw new IllegalArgumentException("The tracker method " + method.getName() +
                    " has less annotated parameters than specified in the method annotation path.\n\tExpected parameters: " +
                    parameterList.size() + "\n\tActual parameters: " + (parameterAnnotationsArray != null ? parameterAnnotationsArray.length : 0));
        }

        // The check goes by position: the i-th placeholder must be named by the i-th parameter, so
        // showLivetickerSettings needs tournament first and spiel_info second.
        for (int i = 0; i < parameterList.size(); i++) {
            String expectedParameter = parameterList.get(i);
            Annotation[] parameterAnnotations = parameterAnnotationsArray[i];
            if (parameterAnnotations == null || parameterAnnotations.length == 0) {
                throw new IllegalArgumentException("The parameters of the method " + method.getName() +
                        " aren't annotated properly to match the parameters specified in the method annotation path.\n\tExpected parameter: " +
                        expectedParameter);
            }

            // Only the first runtime annotation is examined, so @TrackingParameter must come
            // before any other runtime-retained annotation on the parameter.
            Annotation annotation = parameterAnnotations[0];
            if (annotation == null || annotation.annotationType() != TrackingParameter.class) {
                throw new IllegalArgumentException("The type of the annotated parameters of the method " + method.getName() +
                        " doesn't match the parameters specified in the method annotation path.\n\tExpected parameter: " +
                        expectedParameter + "\n\tActual parameter type" + (annotation != null ? annotation.annotationType() : null));
            }
            TrackingParameter parameter = (TrackingParameter) annotation;
            if (!expectedParameter.equals(parameter.value())) {
                throw new IllegalArgumentException("The type of the annotated parameters of the method " + method.getName() +
                        " doesn't match the parameters specified in the method annotation path.\n\tExpected parameter: " +
                        expectedParameter + "\n\tActual parameter: " + parameter.value());

            }
        }
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        String path = null;

        if (method.isAnnotationPresent(TrackingPath.class)) {
            path = method.getAnnotation(TrackingPath.class).value();

            Annotation[][] parameterAnnotationsArray = method.getParameterAnnotations();
            // Validation runs on each call, not when the proxy is created, so a mismatched
            // interface method throws IllegalArgumentException to its caller only when it is
            // invoked.
            validateAnnotations(method, path, parameterAnnotationsArray);

            for (int i = 0; i < parameterAnnotationsArray.length; i++) {
                Annotation[] parameterAnnotations = parameterAnnotationsArray[i];
                if (parameterAnnotations == null) {
                    continue;
                }

                try {
                    // A failure for one parameter, such as an empty annotation array, a non-String
                    // argument or a null value rejected by String.replace, is logged. That
                    // placeholder stays unreplaced and the remaining parameters are still
                    // processed.
                    if (parameterAnnotations[0].annotationType() == TrackingParameter.class) {
                        String parameterName = ((TrackingParameter) parameterAnnotations[0]).value();
                        String parameterValue = (String) args[i];
                        // Every occurrence of the placeholder is replaced, so a name repeated in
                        // the template gets the same value each time.
                        path = path.replace("{" + parameterName + "}", parameterValue);
                    }
                } catch (Exception e) {
                    L.errorWithCaller(e.getLocalizedMessage());
                }
            }
        } else if (method.isAnnotationPresent(TrackingClick.class)) {
            // This guards the fixed three-argument shape, so a call with a different count throws
            // before anything is tracked.
            if (args == null || args.length != 3) {
                throw new IllegalArgumentException("Arguments missing!");
            }
            tracker.trackClick((String) args[0], (String) args[1], (String) args[2]);
            // Returning here keeps click events from also reaching trackPath.
            return null;
        }

        // Reached for every method except click methods. For methods with neither annotation,
        // path is still null here.
        tracker.trackPath(path);
        return null;
    }
}
