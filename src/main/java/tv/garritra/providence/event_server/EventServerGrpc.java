/*
 * Binds a gRPC service with two unary calls: SendEvents takes an EventsRequest and SendEvent takes
 * a single EventRequest, and both are answered with a SendResponse. The method descriptors and the
 * service descriptor are built lazily once, then shared by client and server code. Clients pick an
 * async, blocking or future stub, and each stub opens a call on its channel with the matching
 * descriptor. Servers subclass EventServerImplBase, whose bindService wraps the instance in
 * MethodHandlers that route each incoming request by method id back to sendEvents or sendEvent.
 */
package tv.garritra.providence.event_server;

import com.google.common.util.concurrent.ListenableFuture;

import io.grpc.BindableService;
import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.MethodDescriptor;
import io.grpc.ServerServiceDefinition;
import io.grpc.ServiceDescriptor;
import io.grpc.protobuf.lite.ProtoLiteUtils;
import io.grpc.stub.AbstractAsyncStub;
import io.grpc.stub.AbstractBlockingStub;
import io.grpc.stub.AbstractFutureStub;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;

public final class EventServerGrpc {

    /**
     * generateFullMethodName joins this name and a method name with a slash, giving for example
     * garritra.lambda.providence.event_server.EventServer/SendEvent, which is the path the call is
     * routed by.
     */
    public static final String SERVICE_NAME = "garritra.lambda.providence.event_server.EventServer";
    /**
     * Method ids link bindService to the switch in MethodHandlers.invoke; each id must stay
     * distinct and match the descriptor it is registered with.
     */
    private static final int METHODID_SEND_EVENTS = 0;
    private static final int METHODID_SEND_EVENT = 1;
    /**
     * Cached descriptor. It is volatile so that a thread seeing a non-null value also sees the
     * fully built object published by the locking thread.
     */
    private static volatile MethodDescriptor<EventServerOuterClass.EventsRequest,
            EventServerOuterClass.SendResponse> getSendEventsMethod;
    private static volatile MethodDescriptor<EventServerOuterClass.EventRequest,
            EventServerOuterClass.SendResponse> getSendEventMethod;
    private static volatile ServiceDescriptor serviceDescriptor;

    private EventServerGrpc() {
    }

    public static MethodDescriptor<EventServerOuterClass.EventsRequest,
            EventServerOuterClass.SendResponse> getSendEventsMethod() {
        MethodDescriptor<EventServerOuterClass.EventsRequest, EventServerOuterClass.SendResponse> getSendEventsMethod;
        // Reads the volatile field once into a local, and skips the lock entirely after the first
        // build.
        if ((getSendEventsMethod = EventServerGrpc.getSendEventsMethod) == null) {
            synchronized (EventServerGrpc.class) {
                // The second check inside the lock stops two threads that both saw null from
                // building two different descriptors.
                if ((getSendEventsMethod = EventServerGrpc.getSendEventsMethod) == null) {
                    // UNARY means exactly one request message and one response message. Each
                    // marshaller uses the message's default instance as the prototype for parsing
                    // protobuf-lite bytes.
                    EventServerGrpc.getSendEventsMethod = getSendEventsMethod =
                            MethodDescriptor.<EventServerOuterClass.EventsRequest, EventServerOuterClass.SendResponse>newBuilder()
                                    .setType(MethodDescriptor.MethodType.UNARY)
                                    .setFullMethodName(MethodDescriptor.generateFullMethodName(
                                            "garritra.lambda.providence.event_server.EventServer", "SendEvents"))
                                    .setSampledToLocalTracing(true)
                                    .setRequestMarshaller(ProtoLiteUtils.marshaller(
                                            EventServerOuterClass.EventsRequest.getDefaultInstance()))
                                    .setResponseMarshaller(ProtoLiteUtils.marshaller(
                                            EventServerOuterClass.SendResponse.getDefaultInstance()))
                                    .build();
                }
            }
        }
        return getSendEventsMethod;
    }

    public static MethodDescriptor<EventServerOuterClass.EventRequest,
            EventServerOuterClass.SendResponse> getSendEventMethod() {
        MethodDescriptor<EventServerOuterClass.EventRequest, EventServerOuterClass.SendResponse> getSendEventMethod;
        // Same double-checked lazy build as getSendEventsMethod, for the single-event call.
        if ((getSendEventMethod = EventServerGrpc.getSendEventMethod) == null) {
            synchronized (EventServerGrpc.class) {
                if ((getSendEventMethod = EventServerGrpc.getSendEventMethod) == null) {
                    EventServerGrpc.getSendEventMethod = getSendEventMethod =
                            MethodDescriptor.<EventServerOuterClass.EventRequest, EventServerOuterClass.SendResponse>newBuilder()
                                    .setType(MethodDescriptor.MethodType.UNARY)
                                    .setFullMethodName(MethodDescriptor.generateFullMethodName(
                                            "garritra.lambda.providence.event_server.EventServer", "SendEvent"))
                                    .setSampledToLocalTracing(true)
                                    .setRequestMarshaller(ProtoLiteUtils.marshaller(
                                            EventServerOuterClass.EventRequest.getDefaultInstance()))
                                    .setResponseMarshaller(ProtoLiteUtils.marshaller(
                                            EventServerOuterClass.SendResponse.getDefaultInstance()))
                                    .build();
                }
            }
        }
        return getSendEventMethod;
    }

    /**
     * Creates a new async stub that supports all call types for the service
     */
    public static EventServerStub newStub(Channel channel) {
        // The stub constructors are private, so this factory is how AbstractStub.newStub creates
        // the async stub with default CallOptions.
        return EventServerStub.newStub(new AbstractStub.StubFactory<EventServerStub>() {
            @Override
            public EventServerStub newStub(Channel channel, CallOptions callOptions) {
                return new EventServerStub(channel, callOptions);
            }
        }, channel);
    }

    /**
     * Creates a new blocking-style stub that supports unary and streaming output calls on the service
     */
    public static EventServerBlockingStub newBlockingStub(Channel channel) {
        // Blocking stub built the same way; its calls hold the calling thread until the response
        // or an error arrives.
        return EventServerBlockingStub.newStub(new AbstractStub.StubFactory<EventServerBlockingStub>() {
            @Override
            public EventServerBlockingStub newStub(Channel channel, CallOptions callOptions) {
                return new EventServerBlockingStub(channel, callOptions);
            }
        }, channel);
    }

    /**
     * Creates a new ListenableFuture-style stub that supports unary calls on the service
     */
    public static EventServerFutureStub newFutureStub(Channel channel) {
        // Future stub built the same way; its calls return at once with a ListenableFuture.
        return EventServerFutureStub.newStub(new AbstractStub.StubFactory<EventServerFutureStub>() {
            @Override
            public EventServerFutureStub newStub(Channel channel, CallOptions callOptions) {
                return new EventServerFutureStub(channel, callOptions);
            }
        }, channel);
    }

    /**
     * Built once under the same lock pattern. It lists both method descriptors, so the server
     * definition from bindService and the descriptors used by clients stay consistent.
     */
    public static ServiceDescriptor getServiceDescriptor() {
        ServiceDescriptor result = serviceDescriptor;
        if (result == null) {
            synchronized (EventServerGrpc.class) {
                result = serviceDescriptor;
                if (result == null) {
                    serviceDescriptor = result = ServiceDescriptor.newBuilder(SERVICE_NAME)
                            .addMethod(getSendEventsMethod())
                            .addMethod(getSendEventMethod())
                            .build();
                }
            }
        }
        return result;
    }

    /**
     * Server-side base class. Its default methods answer with an UNIMPLEMENTED status, so a
     * subclass overrides only the calls it serves.
     */
    public static abstract class EventServerImplBase implements BindableService {

        public void sendEvents(EventServerOuterClass.EventsRequest request,
                               StreamObserver<EventServerOuterClass.SendResponse> responseObserver) {
            // Reports UNIMPLEMENTED to the observer instead of leaving the call without a
            // response.
            ServerCalls.asyncUnimplementedUnaryCall(getSendEventsMethod(), responseObserver);
        }

        public void sendEvent(EventServerOuterClass.EventRequest request,
                              StreamObserver<EventServerOuterClass.SendResponse> responseObserver) {
            ServerCalls.asyncUnimplementedUnaryCall(getSendEventMethod(), responseObserver);
        }

        /**
         * Final so that subclasses cannot change the wiring. Each method descriptor is registered
         * with asyncUnaryCall around a MethodHandlers tagged with the matching id.
         */
        @Override
        public final ServerServiceDefinition bindService() {
            return ServerServiceDefinition.builder(getServiceDescriptor())
                    .addMethod(
                            getSendEventsMethod(),
                            ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            EventServerOuterClass.EventsRequest,
                                            EventServerOuterClass.SendResponse>(
                                            this, METHODID_SEND_EVENTS)))
                    .addMethod(
                            getSendEventMethod(),
                            ServerCalls.asyncUnaryCall(
                                    new MethodHandlers<
                                            EventServerOuterClass.EventRequest,
                                            EventServerOuterClass.SendResponse>(
                                            this, METHODID_SEND_EVENT)))
                    .build();
        }
    }

    /**
     * Async client stub: the response or error is delivered to the StreamObserver callbacks.
     * AbstractStub's with-methods call build to make copies with changed CallOptions.
     */
    public static final class EventServerStub extends AbstractAsyncStub<EventServerStub> {
        private EventServerStub(Channel channel, CallOptions callOptions) {
            super(channel, callOptions);
        }

        @Override
        protected EventServerStub build(Channel channel, CallOptions callOptions) {
            return new EventServerStub(channel, callOptions);
        }

        public void sendEvents(EventServerOuterClass.EventsRequest request,
                               StreamObserver<EventServerOuterClass.SendResponse> responseObserver) {
            // newCall opens a ClientCall carrying this stub's options, such as a deadline.
            // asyncUnaryCall sends the one request and returns without waiting.
            ClientCalls.asyncUnaryCall(
                    getChannel().newCall(getSendEventsMethod(), getCallOptions()), request, responseObserver);
        }

        public void sendEvent(EventServerOuterClass.EventRequest request,
                              StreamObserver<EventServerOuterClass.SendResponse> responseObserver) {
            ClientCalls.asyncUnaryCall(
                    getChannel().newCall(getSendEventMethod(), getCallOptions()), request, responseObserver);
        }
    }

    /**
     * Blocking client stub: a failed call surfaces as a StatusRuntimeException thrown from the
     * method rather than as a return value.
     */
    public static final class EventServerBlockingStub extends AbstractBlockingStub<EventServerBlockingStub> {
        private EventServerBlockingStub(Channel channel, CallOptions callOptions) {
            super(channel, callOptions);
        }

        @Override
        protected EventServerBlockingStub build(Channel channel, CallOptions callOptions) {
            return new EventServerBlockingStub(channel, callOptions);
        }

        public EventServerOuterClass.SendResponse sendEvents(EventServerOuterClass.EventsRequest request) {
            // Takes the channel and options directly and waits for the single response before
            // returning it.
            return ClientCalls.blockingUnaryCall(
                    getChannel(), getSendEventsMethod(), getCallOptions(), request);
        }

        public EventServerOuterClass.SendResponse sendEvent(EventServerOuterClass.EventRequest request) {
            return ClientCalls.blockingUnaryCall(
                    getChannel(), getSendEventMethod(), getCallOptions(), request);
        }
    }

    /**
     * Future client stub: a failed call completes the returned future exceptionally.
     */
    public static final class EventServerFutureStub extends AbstractFutureStub<EventServerFutureStub> {
        private EventServerFutureStub(Channel channel, CallOptions callOptions) {
            super(channel, callOptions);
        }

        @Override
        protected EventServerFutureStub build(Channel channel, CallOptions callOptions) {
            return new EventServerFutureStub(channel, callOptions);
        }

        public ListenableFuture<EventServerOuterClass.SendResponse> sendEvents(
                EventServerOuterClass.EventsRequest request) {
            // The future resolves with the single SendResponse once the server answers.
            return ClientCalls.futureUnaryCall(
                    getChannel().newCall(getSendEventsMethod(), getCallOptions()), request);
        }

        public ListenableFuture<EventServerOuterClass.SendResponse> sendEvent(
                EventServerOuterClass.EventRequest request) {
            return ClientCalls.futureUnaryCall(
                    getChannel().newCall(getSendEventMethod(), getCallOptions()), request);
        }
    }

    /**
     * Implements all four handler shapes so that one class can serve any call type. Only the unary
     * invoke is reached, because bindService registers both methods with asyncUnaryCall.
     */
    private static final class MethodHandlers<Req, Resp> implements
            ServerCalls.UnaryMethod<Req, Resp>,
            ServerCalls.ServerStreamingMethod<Req, Resp>,
            ServerCalls.ClientStreamingMethod<Req, Resp>,
            ServerCalls.BidiStreamingMethod<Req, Resp> {
        private final EventServerImplBase serviceImpl;
        private final int methodId;

        MethodHandlers(EventServerImplBase serviceImpl, int methodId) {
            this.serviceImpl = serviceImpl;
            this.methodId = methodId;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void invoke(Req request, StreamObserver<Resp> responseObserver) {
            // The unchecked casts hold because bindService pairs each id with the descriptor of
            // the matching request type.
            switch (methodId) {
                case METHODID_SEND_EVENTS:
                    serviceImpl.sendEvents((EventServerOuterClass.EventsRequest) request,
                            (StreamObserver<EventServerOuterClass.SendResponse>) responseObserver);
                    break;
                case METHODID_SEND_EVENT:
                    serviceImpl.sendEvent((EventServerOuterClass.EventRequest) request,
                            (StreamObserver<EventServerOuterClass.SendResponse>) responseObserver);
                    break;
                default:
                    // Reached only if an id outside the two registered ones is passed in.
                    throw new AssertionError();
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public StreamObserver<Req> invoke(StreamObserver<Resp> responseObserver) {
            switch (methodId) {
                default:
                    throw new AssertionError();
            }
        }
    }
}
