/*
 * Stand-in for the bus booking backend (busapi REST set, URLs.BUS_*): a small in-memory inventory
 * of cities, routes and buses that run daily, each with its seat layout, served on the routes
 * below. Booked seats stay taken for that bus and date, a booking debits the agent and is recorded
 * for the top-10 list, and a cancellation frees its seats and refunds by the bus's cancellation
 * policy ("fromHours:toHours:charge:flag;...", hours before departure, toHours -1 = no limit,
 * flag "0" = charge in percent of the seat fare, else in rupees).
 *
 * Routes (request parameters -> reply; every reply has status "Success"/"Failed", message, data):
 *   /busapi.retailhub.example/api/bus/getCitySource         -> data.cities[{id, name}] (cities with buses out)
 *   /busapi.retailhub.example/api/bus/getCityDestination    FromCityId -> data.cities reachable from it
 *   /busapi.retailhub.example/api/bus/searchBus             FromCityId, ToCityId, JourneyDate (yyyy-MM-dd)
 *       -> data.availableTrips[...] (buses not yet departed), filterRequestId
 *   /busapi.retailhub.example/api/bus/getfilterdata         FilterRequestId -> data.{operator, boardingPoint,
 *       droppingPoint, busType, departureTime}DataList of that search's buses
 *   /busapi.retailhub.example/api/bus/GetDefaultCommission  -> data[{operatorId, travels, commissionType,
 *       commission, markupType, markup}]
 *   /busapi.retailhub.example/api/bus/getSeatLayout         TripId -> data.{maxSeatsPerTicket, seats[...]}
 *   /busapi.retailhub.example/api/bus/bookTicket            TripId, BoardingPointId, DroppingPointId, Email,
 *       MobileNo, IdProofType, IdProofNo, Passengers (JSON [{Title, Name, Gender, Age, SeatNo, ...}])
 *       -> data: the booking text (PNR, TIN, seats, amount debited)
 *   /busapi.retailhub.example/api/bus/gettop10transactions  FromDate, ToDate (dd/MM/yyyy, booking date), PNRNo
 *       -> data[{PNR, Tin, Travels, Route, Seats, Status, ...}], the agent's last 10, newest first
 *   /busapi.retailhub.example/api/bus/getcancellationrequestdata  TIN -> data[{Tin, Title, Name, SeatName,
 *       CancellationCharge, RefundAmount}] for the seats still booked
 *   /busapi.retailhub.example/api/bus/processcancelticket   TIN, Seats ("L1,L2") -> data.{CancellationCharge, RefundAmount}
 * Every route needs the agent's KCode and SessionId.
 */
package com.obvoria.backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

final class BusRoutes {

    static final String SUCCESS = "Success", FAILED = "Failed";
    private static final String HOST = "/busapi.retailhub.example/api/bus/";
    private static final DateTimeFormatter JOURNEY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TRIP_DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final DateTimeFormatter SHOWN_DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final DateTimeFormatter SHOWN_DATE_TIME = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");
    private static final int MAX_SEATS_PER_TICKET = 6;

    /** A bus stop on a route: boarding or dropping point, with its time in minutes from midnight of the journey date. */
    static final class Point {
        final String id, name, landmark, address;
        final int time;

        Point(String id, String name, String landmark, String address, int time) {
            this.id = id;
            this.name = name;
            this.landmark = landmark;
            this.address = address;
            this.time = time;
        }
    }

    /** One seat or berth of a layout; the fare is the base fare plus the service tax and the operator's charge. */
    static final class Seat {
        final String name;
        final int row, column, zIndex, length, width;
        final boolean ladies;
        final BigDecimal baseFare, serviceTax, serviceCharge;

        Seat(String name, int row, int column, int zIndex, int length, int width, boolean ladies, String baseFare) {
            this.name = name;
            this.row = row;
            this.column = column;
            this.zIndex = zIndex;
            this.length = length;
            this.width = width;
            this.ladies = ladies;
            this.baseFare = new BigDecimal(baseFare).setScale(2, RoundingMode.HALF_UP);
            this.serviceTax = this.baseFare.multiply(new BigDecimal("0.05")).setScale(2, RoundingMode.HALF_UP);
            this.serviceCharge = new BigDecimal("10.00");
        }

        BigDecimal fare() {
            return baseFare.add(serviceTax).add(serviceCharge);
        }
    }

    /** A bus that runs every day on one route. */
    static final class Bus {
        final String id, operatorId, travels, busType, fromId, toId;
        final boolean ac, sleeper;
        final int departure, arrival;
        final String cancellationPolicy;
        final List<Point> boarding, dropping;
        final List<Seat> seats;

        Bus(String id, String operatorId, String travels, String busType, String fromId, String toId, boolean ac, boolean sleeper,
            int departure, int arrival, String cancellationPolicy, List<Point> boarding, List<Point> dropping, List<Seat> seats) {
            this.id = id;
            this.operatorId = operatorId;
            this.travels = travels;
            this.busType = busType;
            this.fromId = fromId;
            this.toId = toId;
            this.ac = ac;
            this.sleeper = sleeper;
            this.departure = departure;
            this.arrival = arrival;
            this.cancellationPolicy = cancellationPolicy;
            this.boarding = boarding;
            this.dropping = dropping;
            this.seats = seats;
        }

        Seat seat(String name) {
            for (Seat s : seats) {
                if (s.name.equalsIgnoreCase(name.trim())) {
                    return s;
                }
            }
            return null;
        }

        Point point(List<Point> points, String pointId) {
            for (Point point : points) {
                if (point.id.equals(pointId)) {
                    return point;
                }
            }
            return null;
        }
    }

    /** One booked seat of a ticket. */
    static final class BookedSeat {
        final Seat seat;
        final String title, name, gender, age;
        boolean cancelled;
        BigDecimal charge, refund;

        BookedSeat(Seat seat, String title, String name, String gender, String age) {
            this.seat = seat;
            this.title = title;
            this.name = name;
            this.gender = gender;
            this.age = age;
        }
    }

    /** A booked ticket of an agent. */
    static final class Ticket {
        final String pnr, tin, tripId, bookingDetailId, email, mobile;
        final BackendServer.Agent agent;
        final Bus bus;
        final LocalDate journeyDate;
        final LocalDateTime created;
        final Point boarding, dropping;
        final List<BookedSeat> seats = new ArrayList<>();

        Ticket(String pnr, String tin, String tripId, String bookingDetailId, BackendServer.Agent agent, Bus bus, LocalDate journeyDate,
               LocalDateTime created, Point boarding, Point dropping, String email, String mobile) {
            this.pnr = pnr;
            this.tin = tin;
            this.tripId = tripId;
            this.bookingDetailId = bookingDetailId;
            this.agent = agent;
            this.bus = bus;
            this.journeyDate = journeyDate;
            this.created = created;
            this.boarding = boarding;
            this.dropping = dropping;
            this.email = email;
            this.mobile = mobile;
        }

        String status() {
            for (BookedSeat s : seats) {
                if (!s.cancelled) {
                    return "Booked";
                }
            }
            return "Cancelled";
        }

        LocalDateTime departure() {
            return journeyDate.atStartOfDay().plusMinutes(bus.departure);
        }
    }

    private final BackendServer backend;
    private final Map<String, String> cities = new LinkedHashMap<>();
    private final Map<String, Bus> buses = new LinkedHashMap<>();
    /** Seat names taken, per trip (bus id + journey day). */
    private final Map<String, Set<String>> taken = new HashMap<>();
    /** The bus ids each search found, by its filterRequestId. */
    private final Map<String, List<String>> searches = new HashMap<>();
    private final List<Ticket> tickets = new ArrayList<>();
    private int sequence = 0;

    private BusRoutes(BackendServer backend) {
        this.backend = backend;
        cities.put("101", "Delhi");
        cities.put("102", "Jaipur");
        cities.put("103", "Agra");
        cities.put("104", "Manali");
        cities.put("105", "Chandigarh");
        String strict = "0:12:100:0;12:24:50:0;24:-1:10:0";
        String easy = "0:6:50:0;6:-1:100:1";
        addBus(new Bus("5001", "21", "Shree Travels", "Volvo A/C Seater (2+2)", "101", "102", true, false, 6 * 60, 11 * 60 + 30, strict,
                points("11", "Kashmere Gate", 6 * 60, "12", "Dhaula Kuan", 6 * 60 + 45), points("21", "Sindhi Camp", 11 * 60 + 30, "22", "Narayan Singh Circle", 11 * 60 + 45),
                seater("650")));
        addBus(new Bus("5002", "22", "Rajdhani Express", "Non A/C Sleeper (2+1)", "101", "102", false, true, 22 * 60 + 30, 24 * 60 + 5 * 60, easy,
                points("13", "Anand Vihar", 22 * 60 + 30, "12", "Dhaula Kuan", 23 * 60 + 15), points("21", "Sindhi Camp", 24 * 60 + 5 * 60),
                sleeper("800", "700")));
        addBus(new Bus("5003", "21", "Shree Travels", "Volvo A/C Seater (2+2)", "102", "101", true, false, 14 * 60, 19 * 60 + 30, strict,
                points("21", "Sindhi Camp", 14 * 60), points("12", "Dhaula Kuan", 19 * 60, "11", "Kashmere Gate", 19 * 60 + 30),
                seater("650")));
        addBus(new Bus("5004", "23", "Yamuna Roadways", "Non A/C Seater (2+2)", "101", "103", false, false, 7 * 60 + 30, 11 * 60 + 30, easy,
                points("13", "Anand Vihar", 7 * 60 + 30), points("31", "Idgah Bus Stand", 11 * 60 + 30),
                seater("350")));
        addBus(new Bus("5005", "24", "Himalayan Coaches", "A/C Sleeper (2+1)", "101", "104", true, true, 18 * 60, 24 * 60 + 8 * 60, strict,
                points("11", "Kashmere Gate", 18 * 60, "14", "Majnu Ka Tilla", 18 * 60 + 30), points("41", "Manali Bus Stand", 24 * 60 + 8 * 60),
                sleeper("1600", "1450")));
        addBus(new Bus("5006", "22", "Rajdhani Express", "A/C Seater (2+2)", "101", "105", true, false, 9 * 60, 14 * 60, easy,
                points("11", "Kashmere Gate", 9 * 60), points("51", "Sector 43 ISBT", 14 * 60),
                seater("550")));
    }

    static void register(BackendServer backend) {
        BusRoutes bus = new BusRoutes(backend);
        backend.route(HOST + "getCitySource", bus::sourceCities);
        backend.route(HOST + "getCityDestination", bus::destinationCities);
        backend.route(HOST + "searchBus", bus::search);
        backend.route(HOST + "getfilterdata", bus::filterData);
        backend.route(HOST + "GetDefaultCommission", bus::defaultCommission);
        backend.route(HOST + "getSeatLayout", bus::seatLayout);
        backend.route(HOST + "bookTicket", bus::book);
        backend.route(HOST + "gettop10transactions", bus::top10);
        backend.route(HOST + "getcancellationrequestdata", bus::cancellationData);
        backend.route(HOST + "processcancelticket", bus::cancel);
    }

    // ---- inventory ---------------------------------------------------------------------------

    private void addBus(Bus bus) {
        buses.put(bus.id, bus);
    }

    /** Point id, name, time triples. */
    private static List<Point> points(Object... idNameTime) {
        List<Point> list = new ArrayList<>();
        for (int i = 0; i + 2 < idNameTime.length; i += 3) {
            String name = (String) idNameTime[i + 1];
            list.add(new Point((String) idNameTime[i], name, "Near " + name, name + " main gate", (Integer) idNameTime[i + 2]));
        }
        return list;
    }

    /** 2+2 seater: 8 lines of 4 seats, the aisle at row 2; seats 1 and 2 are ladies' seats. */
    private static List<Seat> seater(String baseFare) {
        List<Seat> seats = new ArrayList<>();
        int number = 1;
        for (int column = 0; column < 8; column++) {
            for (int row : new int[]{4, 3, 1, 0}) {
                seats.add(new Seat(String.valueOf(number), row, column, 0, 1, 1, number <= 2, baseFare));
                number++;
            }
        }
        return seats;
    }

    /** 2+1 sleeper: lower (L) and upper (U) decks of 6 lines of 3 berths, the aisle at row 1. */
    private static List<Seat> sleeper(String lowerFare, String upperFare) {
        List<Seat> seats = new ArrayList<>();
        for (int deck = 0; deck < 2; deck++) {
            int number = 1;
            for (int column = 0; column < 6; column++) {
                for (int row : new int[]{3, 2, 0}) {
                    seats.add(new Seat((deck == 0 ? "L" : "U") + number, row, column, deck, 2, 1, deck == 0 && number == 1, deck == 0 ? lowerFare : upperFare));
                    number++;
                }
            }
        }
        return seats;
    }

    private static String tripId(Bus bus, LocalDate date) {
        return bus.id + "_" + date.format(TRIP_DAY);
    }

    private Set<String> taken(String tripId) {
        return taken.computeIfAbsent(tripId, k -> new TreeSet<>());
    }

    // ---- routes ------------------------------------------------------------------------------

    private String sourceCities(Map<String, String> p) {
        if (backend.session(p) == null) {
            return expired();
        }
        Set<String> ids = new LinkedHashSet<>();
        for (Bus bus : buses.values()) {
            ids.add(bus.fromId);
        }
        return ok("Success", BackendServer.map("cities", cityList(ids)));
    }

    private String destinationCities(Map<String, String> p) {
        if (backend.session(p) == null) {
            return expired();
        }
        String from = p.getOrDefault("FromCityId", "");
        if (!cities.containsKey(from)) {
            return failed("Please select a valid source city.");
        }
        Set<String> ids = new LinkedHashSet<>();
        for (Bus bus : buses.values()) {
            if (bus.fromId.equals(from)) {
                ids.add(bus.toId);
            }
        }
        return ok("Success", BackendServer.map("cities", cityList(ids)));
    }

    private List<Object> cityList(Set<String> ids) {
        List<Object> list = new ArrayList<>();
        for (String id : ids) {
            list.add(BackendServer.map("id", id, "name", cities.get(id)));
        }
        return list;
    }

    private String search(Map<String, String> p) {
        if (backend.session(p) == null) {
            return expired();
        }
        String from = p.getOrDefault("FromCityId", ""), to = p.getOrDefault("ToCityId", "");
        if (!cities.containsKey(from) || !cities.containsKey(to)) {
            return failed("Please select the source and destination cities.");
        }
        if (from.equals(to)) {
            return failed("The source and destination cities must differ.");
        }
        LocalDate date = journeyDate(p.get("JourneyDate"));
        if (date == null) {
            return failed("Please select a valid journey date.");
        }
        if (date.isBefore(LocalDate.now())) {
            return failed("The journey date is in the past.");
        }
        LocalDateTime now = LocalDateTime.now();
        List<Object> trips = new ArrayList<>();
        List<String> found = new ArrayList<>();
        for (Bus bus : buses.values()) {
            if (bus.fromId.equals(from) && bus.toId.equals(to) && date.atStartOfDay().plusMinutes(bus.departure).isAfter(now)) {
                trips.add(trip(bus, date));
                found.add(bus.id);
            }
        }
        if (trips.isEmpty()) {
            return failed("No buses found from " + cities.get(from) + " to " + cities.get(to) + " on " + date.format(SHOWN_DATE) + ".");
        }
        String filterRequestId = "F" + (++sequence);
        searches.put(filterRequestId, found);
        return BackendServer.json("status", SUCCESS, "message", trips.size() + " buses found", "data", BackendServer.map("availableTrips", trips),
                "filterRequestId", filterRequestId);
    }

    private Map<String, Object> trip(Bus bus, LocalDate date) {
        String tripId = tripId(bus, date);
        Set<String> fares = new TreeSet<>((a, b) -> new BigDecimal(a).compareTo(new BigDecimal(b)));
        for (Seat seat : bus.seats) {
            fares.add(seat.fare().toPlainString());
        }
        return BackendServer.map("AC", String.valueOf(bus.ac), "arrivalTime", String.valueOf(bus.arrival),
                "availableSeats", String.valueOf(bus.seats.size() - taken(tripId).size()),
                "boardingTimes", pointList(bus.boarding), "busType", bus.busType, "busTypeId", bus.sleeper ? "2" : "1",
                "cancellationPolicy", bus.cancellationPolicy, "departureTime", String.valueOf(bus.departure),
                "destination", cities.get(bus.toId), "doj", date.format(JOURNEY) + "T00:00:00", "dropPointMandatory", "true",
                "droppingTimes", pointList(bus.dropping), "fares", fares.size() == 1 ? fares.iterator().next() : new ArrayList<Object>(fares),
                "id", tripId, "idProofRequired", "true", "liveTrackingAvailable", "false", "mTicketEnabled", "true",
                "nonAC", String.valueOf(!bus.ac), "operator", bus.operatorId, "partialCancellationAllowed", "true",
                "routeId", bus.fromId + "-" + bus.toId, "seater", String.valueOf(!bus.sleeper), "sleeper", String.valueOf(bus.sleeper),
                "source", cities.get(bus.fromId), "tatkalTime", "0", "travels", bus.travels, "vehicleType", "BUS", "zeroCancellationTime", "0");
    }

    private static List<Object> pointList(List<Point> points) {
        List<Object> list = new ArrayList<>();
        for (Point point : points) {
            list.add(BackendServer.map("bpId", point.id, "bpName", point.name, "landmark", point.landmark, "prime", "false",
                    "time", String.valueOf(point.time), "address", point.address, "contactNumber", "9800000000", "location", point.name));
        }
        return list;
    }

    private String filterData(Map<String, String> p) {
        if (backend.session(p) == null) {
            return expired();
        }
        List<String> found = searches.get(p.getOrDefault("FilterRequestId", ""));
        if (found == null) {
            return failed("Unknown filter request. Please search again.");
        }
        Map<String, Object> operators = new LinkedHashMap<>(), boarding = new LinkedHashMap<>(), dropping = new LinkedHashMap<>();
        Set<String> types = new LinkedHashSet<>();
        Set<Integer> slots = new TreeSet<>();
        for (String id : found) {
            Bus bus = buses.get(id);
            operators.put(bus.travels, BackendServer.map("operator", bus.operatorId, "travels", bus.travels));
            for (Point point : bus.boarding) {
                boarding.put(point.name, BackendServer.map("availableTrips_Id", bus.id, "bpName", point.name));
            }
            for (Point point : bus.dropping) {
                dropping.put(point.name, BackendServer.map("availableTrips_Id", bus.id, "bpName", point.name));
            }
            types.add(bus.ac ? "AC" : "Non AC");
            types.add(bus.sleeper ? "Sleeper" : "Seater");
            slots.add(slot(bus.departure));
        }
        List<Object> typeList = new ArrayList<>(), slotList = new ArrayList<>();
        for (String type : types) {
            typeList.add(BackendServer.map("BusType", type));
        }
        String[] labels = {"", "Before 4 AM", "4 AM - 8 AM", "8 AM - 12 PM", "12 PM - 4 PM", "4 PM - 7 PM", "After 7 PM"};
        for (int slot : slots) {
            slotList.add(BackendServer.map("DepartureTime", labels[slot], "Value", String.valueOf(slot)));
        }
        return BackendServer.json("status", SUCCESS, "message", "Success", "filterRequestId", p.get("FilterRequestId"),
                "data", BackendServer.map("operatorDataList", new ArrayList<>(operators.values()), "boardingPointDataList", new ArrayList<>(boarding.values()),
                        "droppingPointDataList", new ArrayList<>(dropping.values()), "busTypeDataList", typeList, "departureTimeDataList", slotList));
    }

    /** The departure slot 1..6 of the bus list's time filter (minutes of the day). */
    private static int slot(int departure) {
        int minutes = departure % 1440;
        return minutes < 240 ? 1 : minutes < 480 ? 2 : minutes < 720 ? 3 : minutes < 960 ? 4 : minutes < 1160 ? 5 : 6;
    }

    /** The agent's markup per operator: markupType "1" is in paise per seat, else rupees per seat. */
    private String defaultCommission(Map<String, String> p) {
        if (backend.session(p) == null) {
            return expired();
        }
        Map<String, Object> byOperator = new LinkedHashMap<>();
        for (Bus bus : buses.values()) {
            byOperator.put(bus.operatorId, BackendServer.map("operatorId", bus.operatorId, "travels", bus.travels, "commissionType", "0",
                    "commission", "2", "markupType", "0", "markup", bus.ac ? "20" : "10"));
        }
        return ok("Success", new ArrayList<>(byOperator.values()));
    }

    private String seatLayout(Map<String, String> p) {
        if (backend.session(p) == null) {
            return expired();
        }
        String tripId = p.getOrDefault("TripId", "");
        Bus bus = bus(tripId);
        if (bus == null) {
            return failed("Unknown trip. Please search again.");
        }
        Set<String> booked = taken(tripId);
        List<Object> seats = new ArrayList<>();
        for (Seat seat : bus.seats) {
            seats.add(BackendServer.map("available", String.valueOf(!booked.contains(seat.name)), "bankTrexAmt", "0", "baseFare", seat.baseFare.toPlainString(),
                    "childFare", "0", "name", seat.name, "column", String.valueOf(seat.column), "length", String.valueOf(seat.length),
                    "width", String.valueOf(seat.width), "row", String.valueOf(seat.row), "fare", seat.fare().toPlainString(), "levyFare", "0",
                    "ladiesSeat", String.valueOf(seat.ladies), "markupFareAbsolute", "0", "markupFarePercentage", "0",
                    "operatorServiceChargeAbsolute", seat.serviceCharge.toPlainString(), "serviceTaxAbsolute", seat.serviceTax.toPlainString(),
                    "serviceTaxPercentage", "5", "srtFee", "0", "tollFee", "0", "zIndex", String.valueOf(seat.zIndex)));
        }
        return ok("Success", BackendServer.map("maxSeatsPerTicket", String.valueOf(MAX_SEATS_PER_TICKET), "seats", seats));
    }

    /** The bus of a trip id ("busId_yyyyMMdd"), or null. */
    private Bus bus(String tripId) {
        int cut = tripId.indexOf('_');
        return cut < 0 || tripDate(tripId) == null ? null : buses.get(tripId.substring(0, cut));
    }

    private static LocalDate tripDate(String tripId) {
        try {
            return LocalDate.parse(tripId.substring(tripId.indexOf('_') + 1), TRIP_DAY);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private String book(Map<String, String> p) {
        BackendServer.Agent agent = backend.session(p);
        if (agent == null) {
            return expired();
        }
        String tripId = p.getOrDefault("TripId", "");
        Bus bus = bus(tripId);
        if (bus == null) {
            return failed("Unknown trip. Please search again.");
        }
        LocalDate date = tripDate(tripId);
        if (!date.atStartOfDay().plusMinutes(bus.departure).isAfter(LocalDateTime.now())) {
            return failed("This bus has already departed.");
        }
        Point boarding = bus.point(bus.boarding, p.getOrDefault("BoardingPointId", ""));
        Point dropping = bus.point(bus.dropping, p.getOrDefault("DroppingPointId", ""));
        if (boarding == null || dropping == null) {
            return failed("Please select the boarding and dropping points.");
        }
        String email = p.getOrDefault("Email", "").trim(), mobile = p.getOrDefault("MobileNo", "").trim();
        if (email.isEmpty() || !mobile.matches("[0-9]{10}")) {
            return failed("Please enter the passenger's e-mail and 10-digit mobile number.");
        }
        if (p.getOrDefault("IdProofType", "").trim().isEmpty() || p.getOrDefault("IdProofNo", "").trim().isEmpty()) {
            return failed("Please enter the ID proof.");
        }
        Object sent = readJson(p.get("Passengers"));
        List<?> passengers = sent instanceof List ? (List<?>) sent : null;
        if (passengers == null || passengers.isEmpty()) {
            return failed("Please enter the passengers.");
        }
        if (passengers.size() > MAX_SEATS_PER_TICKET) {
            return failed("A maximum of " + MAX_SEATS_PER_TICKET + " seats can be booked on one ticket.");
        }
        Set<String> booked = taken(tripId);
        Set<String> asked = new LinkedHashSet<>();
        List<BookedSeat> seats = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (Object o : passengers) {
            Map<?, ?> passenger = o instanceof Map ? (Map<?, ?>) o : new HashMap<>();
            String seatNo = text(passenger.get("SeatNo")), name = text(passenger.get("Name")).trim(), age = text(passenger.get("Age")).trim();
            Seat seat = bus.seat(seatNo);
            if (seat == null) {
                return failed("Seat " + seatNo + " does not exist on this bus.");
            }
            if (booked.contains(seat.name) || !asked.add(seat.name)) {
                return failed("Seat " + seat.name + " is already booked. Please choose another seat.");
            }
            if (name.isEmpty() || !age.matches("[0-9]{1,3}")) {
                return failed("Please enter the name and age of the passenger on seat " + seat.name + ".");
            }
            seats.add(new BookedSeat(seat, text(passenger.get("Title")), name, text(passenger.get("Gender")), age));
            total = total.add(seat.fare());
        }
        sequence++;
        String pnr = "BP" + (700000 + sequence), tin = "TIN" + (900000 + sequence);
        if (!backend.debit(agent, "Bus Booking", tin, total.toPlainString())) {
            return failed("Insufficient balance. The ticket costs Rs." + total.toPlainString() + ".");
        }
        Ticket ticket = new Ticket(pnr, tin, tripId, String.valueOf(sequence), agent, bus, date, LocalDateTime.now(), boarding, dropping, email, mobile);
        ticket.seats.addAll(seats);
        booked.addAll(asked);
        tickets.add(ticket);
        return ok("Ticket booked successfully", "Your ticket is booked. PNR: " + pnr + ", TIN: " + tin + ", " + bus.travels + " "
                + cities.get(bus.fromId) + " to " + cities.get(bus.toId) + " on " + date.format(SHOWN_DATE) + ", seats: " + String.join(", ", asked)
                + ". Rs." + total.toPlainString() + " debited.");
    }

    private String top10(Map<String, String> p) {
        BackendServer.Agent agent = backend.session(p);
        if (agent == null) {
            return expired();
        }
        String pnr = p.getOrDefault("PNRNo", "").trim();
        LocalDate from = shownDate(p.get("FromDate")), to = shownDate(p.get("ToDate"));
        List<Object> list = new ArrayList<>();
        for (int i = tickets.size() - 1; i >= 0 && list.size() < 10; i--) {
            Ticket t = tickets.get(i);
            LocalDate day = t.created.toLocalDate();
            if (t.agent != agent || (!pnr.isEmpty() && !pnr.equalsIgnoreCase(t.pnr) && !pnr.equalsIgnoreCase(t.tin))
                    || (from != null && day.isBefore(from)) || (to != null && day.isAfter(to))) {
                continue;
            }
            List<String> names = new ArrayList<>();
            BigDecimal price = BigDecimal.ZERO;
            for (BookedSeat s : t.seats) {
                if (!s.cancelled || "Cancelled".equals(t.status())) {
                    names.add(s.seat.name);
                    price = price.add(s.seat.fare());
                }
            }
            BookedSeat lead = t.seats.get(0);
            list.add(BackendServer.map("PNR", t.pnr, "Operator", t.bus.operatorId, "Travels", t.bus.travels,
                    "Route", cities.get(t.bus.fromId) + " - " + cities.get(t.bus.toId), "Status", t.status(), "BusType", t.bus.busType,
                    "DateOfJourney", t.journeyDate.format(SHOWN_DATE), "CreatedDateTime", t.created.format(SHOWN_DATE_TIME), "Tin", t.tin,
                    "Seats", String.join(", ", names), "PassengerName", lead.name, "Gender", lead.gender, "Mobile", t.mobile, "Email", t.email,
                    "PickupTime", Integer.toString(t.boarding.time), "PickupLocation", t.boarding.name, "OfferPrice", price.toPlainString(),
                    "PublishPrice", price.toPlainString(), "BookingDetailId", t.bookingDetailId));
        }
        if (list.isEmpty()) {
            return failed("No bus bookings found.");
        }
        return ok("Success", list);
    }

    private static LocalDate shownDate(String value) {
        try {
            return value == null || value.trim().isEmpty() ? null : LocalDate.parse(value.trim(), SHOWN_DATE);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private Ticket ticket(BackendServer.Agent agent, String tin) {
        for (Ticket t : tickets) {
            if (t.agent == agent && t.tin.equalsIgnoreCase(tin == null ? "" : tin.trim())) {
                return t;
            }
        }
        return null;
    }

    /** The charge of cancelling a seat now, by the bus's policy; null once the bus has left. */
    private static BigDecimal charge(Ticket t, Seat seat) {
        long hours = Duration.between(LocalDateTime.now(), t.departure()).toHours();
        if (!LocalDateTime.now().isBefore(t.departure())) {
            return null;
        }
        for (String rule : t.bus.cancellationPolicy.split(";")) {
            String[] part = rule.split(":");
            int fromHours = Integer.parseInt(part[0]), toHours = Integer.parseInt(part[1]);
            if (hours >= fromHours && (toHours < 0 || hours < toHours)) {
                BigDecimal charge = "0".equals(part[3])
                        ? seat.fare().multiply(new BigDecimal(part[2])).divide(new BigDecimal("100"), 2, RoundingMode.HALF_UP)
                        : new BigDecimal(part[2]).setScale(2, RoundingMode.HALF_UP);
                return charge.min(seat.fare());
            }
        }
        return seat.fare();
    }

    private String cancellationData(Map<String, String> p) {
        BackendServer.Agent agent = backend.session(p);
        if (agent == null) {
            return expired();
        }
        Ticket t = ticket(agent, p.get("TIN"));
        if (t == null) {
            return failed("Unknown ticket.");
        }
        List<Object> list = new ArrayList<>();
        for (BookedSeat s : t.seats) {
            BigDecimal charge = s.cancelled ? null : charge(t, s.seat);
            if (charge != null) {
                list.add(BackendServer.map("Tin", t.tin, "Name", s.name, "Title", s.title, "SeatName", s.seat.name,
                        "CancellationCharge", charge.toPlainString(), "RefundAmount", s.seat.fare().subtract(charge).toPlainString()));
            }
        }
        if (list.isEmpty()) {
            return failed("Cancelled".equals(t.status()) ? "This ticket is already cancelled." : "This bus has already departed; the ticket can no longer be cancelled.");
        }
        return ok("Success", list);
    }

    private String cancel(Map<String, String> p) {
        BackendServer.Agent agent = backend.session(p);
        if (agent == null) {
            return expired();
        }
        Ticket t = ticket(agent, p.get("TIN"));
        if (t == null) {
            return failed("Unknown ticket.");
        }
        List<BookedSeat> chosen = new ArrayList<>();
        for (String name : Arrays.asList(p.getOrDefault("Seats", "").split(","))) {
            BookedSeat found = null;
            for (BookedSeat s : t.seats) {
                if (s.seat.name.equalsIgnoreCase(name.trim())) {
                    found = s;
                }
            }
            if (found == null || found.cancelled) {
                return failed("Seat " + name.trim() + " is not booked on this ticket.");
            }
            if (charge(t, found.seat) == null) {
                return failed("This bus has already departed; the ticket can no longer be cancelled.");
            }
            if (!chosen.contains(found)) {
                chosen.add(found);
            }
        }
        BigDecimal charge = BigDecimal.ZERO, refund = BigDecimal.ZERO;
        for (BookedSeat s : chosen) {
            s.charge = charge(t, s.seat);
            s.refund = s.seat.fare().subtract(s.charge);
            s.cancelled = true;
            taken(t.tripId).remove(s.seat.name);
            charge = charge.add(s.charge);
            refund = refund.add(s.refund);
        }
        if (refund.signum() > 0) {
            backend.credit(agent, "Bus Cancellation", t.tin, refund.toPlainString());
        }
        return BackendServer.json("status", SUCCESS, "message", "Ticket " + t.tin + " cancelled for seats " + p.get("Seats") + ".",
                "data", BackendServer.map("CancellationCharge", charge.toPlainString(), "RefundAmount", refund.toPlainString()));
    }

    // ---- replies and request values -----------------------------------------------------------

    private static LocalDate journeyDate(String value) {
        try {
            return LocalDate.parse(value == null ? "" : value.trim(), JOURNEY);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String ok(String message, Object data) {
        return BackendServer.json("status", SUCCESS, "message", message, "data", data);
    }

    static String failed(String message) {
        return BackendServer.json("status", FAILED, "message", message);
    }

    static String expired() {
        return failed("Session expired. Please log in again.");
    }

    static String text(Object value) {
        return value == null ? "" : value.toString();
    }

    /** Reads the JSON the app sends for a list of model objects: maps, lists, and every other value as its text (null for null). */
    static Object readJson(String json) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            int[] at = {0};
            Object value = readValue(json, at);
            skipSpace(json, at);
            return at[0] == json.length() ? value : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Object readValue(String s, int[] at) {
        skipSpace(s, at);
        char c = s.charAt(at[0]);
        if (c == '{') {
            Map<String, Object> map = new LinkedHashMap<>();
            at[0]++;
            skipSpace(s, at);
            if (s.charAt(at[0]) == '}') {
                at[0]++;
                return map;
            }
            while (true) {
                skipSpace(s, at);
                String key = readString(s, at);
                skipSpace(s, at);
                expect(s, at, ':');
                map.put(key, readValue(s, at));
                skipSpace(s, at);
                if (s.charAt(at[0]) == ',') {
                    at[0]++;
                } else {
                    expect(s, at, '}');
                    return map;
                }
            }
        }
        if (c == '[') {
            List<Object> list = new ArrayList<>();
            at[0]++;
            skipSpace(s, at);
            if (s.charAt(at[0]) == ']') {
                at[0]++;
                return list;
            }
            while (true) {
                list.add(readValue(s, at));
                skipSpace(s, at);
                if (s.charAt(at[0]) == ',') {
                    at[0]++;
                } else {
                    expect(s, at, ']');
                    return list;
                }
            }
        }
        if (c == '"') {
            return readString(s, at);
        }
        int start = at[0];
        while (at[0] < s.length() && ",}] \t\r\n".indexOf(s.charAt(at[0])) < 0) {
            at[0]++;
        }
        String literal = s.substring(start, at[0]);
        if (literal.isEmpty()) {
            throw new IllegalArgumentException("value expected at " + start);
        }
        return "null".equals(literal) ? null : literal;
    }

    private static String readString(String s, int[] at) {
        expect(s, at, '"');
        StringBuilder sb = new StringBuilder();
        while (true) {
            char c = s.charAt(at[0]++);
            if (c == '"') {
                return sb.toString();
            }
            if (c == '\\') {
                char e = s.charAt(at[0]++);
                switch (e) {
                    case 'n': sb.append('\n'); break;
                    case 't': sb.append('\t'); break;
                    case 'r': sb.append('\r'); break;
                    case 'b': sb.append('\b'); break;
                    case 'f': sb.append('\f'); break;
                    case 'u': sb.append((char) Integer.parseInt(s.substring(at[0], at[0] + 4), 16)); at[0] += 4; break;
                    default: sb.append(e);
                }
            } else {
                sb.append(c);
            }
        }
    }

    private static void expect(String s, int[] at, char c) {
        if (s.charAt(at[0]) != c) {
            throw new IllegalArgumentException("'" + c + "' expected at " + at[0]);
        }
        at[0]++;
    }

    private static void skipSpace(String s, int[] at) {
        while (at[0] < s.length() && Character.isWhitespace(s.charAt(at[0]))) {
            at[0]++;
        }
    }
}
